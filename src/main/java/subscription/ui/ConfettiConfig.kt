package subscription.ui

import android.graphics.Color

/** How much confetti falls, in which colours, for how long. */
data class ConfettiConfig(val count: Int, val colors: List<Int>, val durationMs: Long) {
    companion object {
        fun defaultConfig() = ConfettiConfig(
            count = 80,
            colors = listOf(Color.parseColor("#CC9233"), Color.RED, Color.BLUE, Color.GREEN, Color.YELLOW),
            durationMs = 3000L
        )
    }
}

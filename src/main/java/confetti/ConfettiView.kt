/*
 * Plays confetti once. start() builds the pieces from the config and runs an animator from 0 to 1.
 * Each animation frame stores the progress and redraws, and onDraw places every piece from that
 * progress. When the animator ends, the view removes itself from its parent ViewGroup.
 */
package confetti

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.view.View
import subscription.ui.ConfettiConfig
import kotlin.random.Random

/** Confetti falling over the screen once, then the view removes itself. */
class ConfettiView(context: Context?) : View(context) {

    /**
     * x is a fraction of the width, delay is the share of the run (0 to 0.5) before the piece
     * appears, and speed (1 to 2) is view heights fallen per unit of progress.
     */
    private class Piece(val x: Float, val delay: Float, val speed: Float, val color: Int)

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var pieces: List<Piece> = emptyList()
    private var progress = 0f

    fun start(config: ConfettiConfig) {
        pieces = List(config.count) {
            // Colors repeat in order: with 3 colors, piece 4 gets colors[1].
            Piece(Random.nextFloat(), Random.nextFloat() * 0.5f, 1f + Random.nextFloat(), config.colors[it % config.colors.size])
        }
        ValueAnimator.ofFloat(0f, 1f).apply {
            duration = config.durationMs
            addUpdateListener { progress = it.animatedValue as Float; invalidate() }
            doOnEnd { (parent as? android.view.ViewGroup)?.removeView(this@ConfettiView) }
            start()
        }
    }

    private fun ValueAnimator.doOnEnd(action: () -> Unit) =
        addListener(object : android.animation.AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: android.animation.Animator) = action()
        })

    override fun onDraw(canvas: Canvas) {
        val size = 8 * resources.displayMetrics.density
        pieces.forEach { piece ->
            val t = progress - piece.delay
            // With delay 0.2 a piece first shows at progress 0.2. At progress 0.7 with speed 1.5
            // it is 0.75 of the height down.
            if (t < 0) return@forEach
            paint.color = piece.color
            val y = t * piece.speed * height
            val x = piece.x * width
            canvas.drawRect(x, y, x + size, y + size / 2, paint)
        }
    }
}

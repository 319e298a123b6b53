package textsize

import android.content.res.Resources
import android.util.TypedValue
import prefs.UserPrefManager

/**
 * The body text size: the standard 16 sp moved by the user's saved step (the text resize bar's
 * index, 0 being standard) of 2 sp; bullets are half the text size.
 */
class DefaultTextSizeProvider(
    private val resources: Resources,
    private val userPrefManager: UserPrefManager,
) : TextSizeProvider {
    override fun getTextSize(): Float = BASE_SP + STEP_SP * userPrefManager.getTextSize()

    override fun getBulletGap(): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, getTextSize() / 2, resources.displayMetrics).toInt()

    private companion object {
        const val BASE_SP = 16f
        const val STEP_SP = 2f
    }
}

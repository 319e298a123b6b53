/*
 * Suspends until the view reports window insets, then caches the top system-bar inset in a shared
 * field so later callers resume at once without waiting.
 */
package insets

import android.os.Build
import android.view.View
import android.view.WindowInsets
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

object StatusBarInsets {

  @JvmStatic
  var topInset: Int = -1

  @Suppress("DEPRECATION")
  suspend fun awaitTopInset(view: View): Int = suspendCancellableCoroutine {
    // Any measured value, including 0, counts as cached; -1 means the insets were not measured
    // yet.
    if (topInset >= 0) {
      it.resume(topInset)
    } else {
      view.setOnApplyWindowInsetsListener { _, insets ->
        if (it.isActive) {
          topInset = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            insets.getInsets(WindowInsets.Type.systemBars()).top
          } else {
            insets.systemWindowInsetTop
          }
          it.resume(topInset)
        }
        // The listener is cleared after its first call even if the caller was cancelled, so it
        // runs at most once.
        view.setOnApplyWindowInsetsListener(null)
        insets
      }
    }
  }
}

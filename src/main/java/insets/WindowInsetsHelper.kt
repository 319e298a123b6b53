package insets

import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume

object WindowInsetsHelper {
    /**
     * The top system-bar inset of [view]'s window, in pixels: at once when the view is attached and
     * has insets, otherwise once the next insets are dispatched to it.
     */
    suspend fun awaitTopInset(view: View): Int = withContext(Dispatchers.Main) {
        ViewCompat.getRootWindowInsets(view)?.let { return@withContext it.topInset() }
        suspendCancellableCoroutine { continuation ->
            ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
                ViewCompat.setOnApplyWindowInsetsListener(v, null)
                if (continuation.isActive) continuation.resume(insets.topInset())
                insets
            }
            continuation.invokeOnCancellation { ViewCompat.setOnApplyWindowInsetsListener(view, null) }
            ViewCompat.requestApplyInsets(view)
        }
    }

    private fun WindowInsetsCompat.topInset() = getInsets(WindowInsetsCompat.Type.systemBars()).top
}

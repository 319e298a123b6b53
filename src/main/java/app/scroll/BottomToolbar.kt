package app.scroll

import androidx.recyclerview.widget.RecyclerView
import app.position.PositionProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Shows the bottom toolbar ([show]) when the list comes to rest after a scroll, if the screen allows
 * it then; a new scroll before that cancels the pending show.
 */
class BottomToolbar(
    private val provider: PositionProvider.ToolbarVisibility,
    private val scope: CoroutineScope,
    private val show: () -> Unit,
) : RecyclerView.OnScrollListener() {
    private var pending: Job? = null

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        pending?.cancel()
        if (newState != RecyclerView.SCROLL_STATE_IDLE) return
        pending = scope.launch {
            delay(SHOW_DELAY_MS)
            if (provider.shouldShowBottomToolbar()) show()
        }
    }

    fun release() {
        pending?.cancel()
        pending = null
    }

    private companion object {
        const val SHOW_DELAY_MS = 300L
    }
}

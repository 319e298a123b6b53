/*
 * Implements the bookmarks edit-mode handler so that it has no visible effect: show, hide, both
 * bind calls and setEditMode all do nothing. Item clicks are still forwarded to the relay. Edit
 * mode is reported as available.
 */
package app.ui.teaser

import android.app.Activity
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.jaltevio.bookmarks.ui.BookmarkEvent
import com.jaltevio.bookmarks.ui.BookmarksEditModeHandler
import relay.ClickRelay

class NoOpBookmarksEditModeHandler : BookmarksEditModeHandler {

    override fun isEditModeAvailable(): Boolean = true

    /**
     * Sends the click straight to the relay without checking any edit-mode state, so a click at
     * index 3 emits ItemClicked(3).
     */
    override fun emitItemClick(
        subject: ClickRelay<BookmarkEvent>,
        index: Int,
    ) = subject.onNext(BookmarkEvent.ItemClicked(index))

    override fun show() = Unit

    override fun hide() = Unit

    override fun bindRoot(
        root: View,
        activity: Activity,
    ) = Unit

    override fun bindEditControls(
        activity: FragmentActivity,
        lifecycleOwner: LifecycleOwner,
        onEditModeClicked: () -> Unit,
        deleteButton: FloatingActionButton,
        deleteAction: () -> Unit,
        displayEditMode: () -> Unit,
    ) = Unit

    override fun setEditMode(isEditModeEnabled: Boolean) {
    }
}

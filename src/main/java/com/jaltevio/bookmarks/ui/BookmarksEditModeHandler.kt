package com.jaltevio.bookmarks.ui

import android.app.Activity
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import com.google.android.material.floatingactionbutton.FloatingActionButton
import relay.ClickRelay

/**
 * The bookmarks list's edit (select and delete) mode: its controls and how item taps are reported.
 */
interface BookmarksEditModeHandler {
    fun isEditModeAvailable(): Boolean
    fun emitItemClick(subject: ClickRelay<BookmarkEvent>, index: Int)
    fun show()
    fun hide()
    fun bindRoot(root: View, activity: Activity)
    fun bindEditControls(
        activity: FragmentActivity,
        lifecycleOwner: LifecycleOwner,
        onEditModeClicked: () -> Unit,
        deleteButton: FloatingActionButton,
        deleteAction: () -> Unit,
        displayEditMode: () -> Unit,
    )
    fun setEditMode(isEditModeEnabled: Boolean)
}

/** What the bookmarks list reports. */
sealed class BookmarkEvent {
    data class ItemClicked(val index: Int) : BookmarkEvent()
}

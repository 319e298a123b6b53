/*
 * Describes user actions on a ListItem list, and most variants carry the current items plus the
 * affected item or edit-mode flag.
 */
package app.list.event

import discover.data.ListItem

sealed class ListEvent {

    /**
     * items is private, so handlers read only item, but items still counts toward equality.
     */
    data class ItemClicked(
        private val items: List<ListItem>,
        val item: ListItem
    ) : ListEvent()

    data class ToggleItem(
        val items: List<ListItem>,
        val toggledItem: ListItem
    ) : ListEvent()

    data class LongClick(
        val items: List<ListItem>,
        val selectedItem: ListItem
    ) : ListEvent()

    data class ToggleEditMode(
        val items: List<ListItem>,
        val isInEditMode: Boolean
    ) : ListEvent()

    data class DeleteItems(val items: List<ListItem>) : ListEvent()

    data class UndoDeletedItems(val deletedItems: List<ListItem>) : ListEvent()
}

/*
 * Holds a followed-content list as a state flow and turns list events into state changes and
 * repository calls. load collects the subclass's observeArticles flow on the IO dispatcher and
 * copies each emitted list into the state. onEvent first updates the shown rows at once; change
 * then writes the selection to the repository on the IO dispatcher, and an undo reloads
 * afterwards. Edit mode lives only in the state and is set from the events.
 */
package app.list.event

import analytics.AnalyticsTracker
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import discover.data.DigestUseCases
import discover.data.ListItem
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * A followed-content list: loads the rows from [observeArticles] and applies the list's [ListEvent]s
 * (toggle, edit mode, delete, undo) through the repository.
 */
abstract class BaseListViewModel(
    private val mainContext: CoroutineDispatcher,
    private val ioContext: CoroutineDispatcher,
    protected val repository: DigestUseCases,
    protected val analytics: AnalyticsTracker
) : ViewModel() {

    /** The rows shown and whether the list is in edit mode. */
    data class ListState(val items: List<ListItem> = emptyList(), val isInEditMode: Boolean = false)

    /** Where the rows come from. */
    fun interface ListSource {
        suspend fun observe(): Flow<List<ListItem>>
    }

    /**
     * Starts with no rows and edit mode off; every change replaces the value, either through copy
     * or with a new ListState.
     */
    private val mutableState = MutableStateFlow(ListState())
    private var loadJob: Job? = null
    val state: StateFlow<ListState> get() = mutableState

    /** The followed authors (ArticleListViewModel's list). */
    protected fun articleSource(): ListSource = ListSource { repository.getFollowedAuthors() }

    abstract suspend fun observeArticles(): Flow<List<ListItem>>

    fun load() {
        // Cancelling the earlier collection first keeps a single collector, so a reload does not
        // leave two flows writing rows into the state.
        loadJob?.cancel()
        loadJob = viewModelScope.launch(mainContext) {
            observeArticles().flowOn(ioContext).collect { mutableState.value = mutableState.value.copy(items = it) }
        }
    }

    fun onEvent(event: ListEvent) {
        when (event) {
            is ListEvent.ToggleItem -> {
                val item = event.toggledItem
                // The row equal to the toggled one flips its flag; the list it maps over comes
                // from the event, not from the state.
                update(event.items.map { if (it == item) it.copy(selected = !it.selected) else it })
                // item is the row before the flip, so !item.selected is its new value: a selected
                // row is deselected in the repository, and the reverse.
                change(listOf(item), !item.selected)
            }
            is ListEvent.ToggleEditMode -> mutableState.value = ListState(event.items, event.isInEditMode)
            is ListEvent.LongClick -> mutableState.value = ListState(event.items, true)
            is ListEvent.DeleteItems -> {
                // Removes every row equal to one of the deleted items, so duplicates in the state
                // all go.
                update(mutableState.value.items - event.items.toSet())
                change(event.items, false)
            }
            is ListEvent.UndoDeletedItems -> change(event.deletedItems, true, reload = true)
            is ListEvent.ItemClicked -> Unit
        }
    }

    private fun update(items: List<ListItem>) {
        mutableState.value = mutableState.value.copy(items = items)
    }

    /**
     * The repository is written on the IO dispatcher; when reload is set, load runs afterwards on
     * the main dispatcher so the rows come back from the source.
     */
    private fun change(items: List<ListItem>, selected: Boolean, reload: Boolean = false) {
        viewModelScope.launch(mainContext) {
            withContext(ioContext) {
                if (selected) repository.selectItems(items) else repository.deselectItems(items)
            }
            if (reload) load()
        }
    }
}

/*
 * Drives the gallery list screen. attach binds a fragment to a lifecycle, onEvent handles that
 * fragment's events, and each new state is pushed to whichever fragment is attached. A
 * ShowDetailEvent reads the gallery's images off the main thread into ViewStateImages or
 * ViewStateError, and an ImageClickedEvent then uses those images to navigate. State lives here,
 * so a recreated fragment gets the last state when it attaches.
 */
package com.jaltevio.gallery.list

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.article.cache.PhotoGalleryContentTypeHelper
import app.observer.Disposable
import app.observer.create as observer
import com.arkivanov.essenty.lifecycle.Lifecycle
import com.arkivanov.essenty.lifecycle.subscribe
import com.jaltevio.domain.model.Content
import com.jaltevio.domain.model.ImageContentType
import com.jaltevio.gallery.list.LoginEmailEvent.SideEffect
import com.jaltevio.gallery.list.LoginEmailEvent.ViewState
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The gallery list's state: first it asks the screen for the gallery content, then shows the
 * gallery's photos read from the database; a click on one leads to the photo pager.
 */
@HiltViewModel
class PhotoGalleryViewModel @Inject constructor(
    private val galleries: PhotoGalleryContentTypeHelper,
) : ViewModel() {
    /**
     * It can be replaced within the module; the image reads run on it.
     */
    internal var ioDispatcher: CoroutineDispatcher = Dispatchers.IO

    private var state: ViewState = ViewState.ViewStateInitial
    private var view: PhotoGalleryFragment? = null

    /** Renders to [consumer] and takes its events while [lifecycle] is created. */
    fun attach(consumer: PhotoGalleryFragment, lifecycle: Lifecycle) {
        var events: Disposable? = null
        // On create, the view is bound and shown the current state, with Initial turned into
        // Content so the screen supplies its content. On destroy, the event subscription ends, and
        // the view is cleared only if a newer fragment has not replaced it.
        lifecycle.subscribe(
            onCreate = {
                view = consumer
                events = consumer.subscribe(observer(onNext = ::onEvent))
                if (state == ViewState.ViewStateInitial) state = ViewState.ViewStateContent
                consumer.accept(state)
            },
            onDestroy = {
                events?.dispose()
                if (view === consumer) view = null
            },
        )
    }

    private fun onEvent(event: DeleteAccountEvent) {
        when (event) {
            is DeleteAccountEvent.ShowDetailEvent -> load(event.content)
            is DeleteAccountEvent.ImageClickedEvent -> (state as? ViewState.ViewStateImages)?.let {
                // Clicks are ignored until images have loaded.
                view?.handleSideEffect(SideEffect.NavigateToDetail(event.position, it.images.toTypedArray()))
            }
        }
    }

    private fun load(content: Content) {
        viewModelScope.launch {
            state = try {
                ViewState.ViewStateImages(withContext(ioDispatcher) { images(content) })
            } catch (e: Exception) {
                ViewState.ViewStateError(e)
            }
            // The result reaches the view only if one is attached; otherwise the next attach shows
            // it.
            view?.accept(state)
        }
    }

    private fun images(content: Content): List<ImageContentType> {
        // A missing table id or gallery throws, and load turns that exception into ViewStateError.
        val tableId = content.tableId ?: throw IllegalArgumentException("Gallery content has no table id")
        return galleries.getByParentId(tableId)?.imageContentTypes
            ?: throw NoSuchElementException("No gallery stored for $tableId")
    }
}

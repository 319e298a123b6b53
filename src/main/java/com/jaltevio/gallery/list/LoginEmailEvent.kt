package com.jaltevio.gallery.list

import com.jaltevio.domain.model.ImageContentType

/** The photo gallery list's contract: what the screen shows and the one-off effects it runs. */
interface LoginEmailEvent {
    sealed class ViewState {
        object ViewStateInitial : ViewState()

        /** The gallery's content is wanted: the screen reads it from its arguments. */
        object ViewStateContent : ViewState()

        data class ViewStateImages(val images: List<ImageContentType>) : ViewState()

        data class ViewStateError(val throwable: Throwable) : ViewState()
    }

    sealed class SideEffect {
        class NavigateToDetail(val position: Int, val images: Array<ImageContentType>) : SideEffect()
    }
}

package com.jaltevio.gallery.list

import com.jaltevio.domain.model.Content

/** What the photo gallery list screen tells its view model. */
sealed class DeleteAccountEvent {
    class ShowDetailEvent(val content: Content, val contentType: String?) : DeleteAccountEvent()

    class ImageClickedEvent(val position: Int) : DeleteAccountEvent()
}

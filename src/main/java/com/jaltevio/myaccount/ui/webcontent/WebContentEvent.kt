/*
 * Web content screen events, which its store takes as intents; only Initialized carries data.
 */
package com.jaltevio.myaccount.ui.webcontent

import com.jaltevio.navigation.model.WebContentType

sealed class WebContentEvent {
    data class Initialized(val contentType: WebContentType) : WebContentEvent()
    object Loaded : WebContentEvent()
    object Error : WebContentEvent()
    object Retry : WebContentEvent()
}

package com.jaltevio.video.jwplayer

import com.jaltevio.video.util.VideoInput

/** What the video screen and its player report to the view model. */
sealed class ViewEvent {
    object Start : ViewEvent()
    object Ready : ViewEvent()
    object Play : ViewEvent()
    object Pause : ViewEvent()
    object Complete : ViewEvent()
    data class Progress(val percentage: Int) : ViewEvent()
    data class Error(val message: String) : ViewEvent()
    data class OpenTemplate(val videoInput: VideoInput, val templateUrl: String) : ViewEvent()
}

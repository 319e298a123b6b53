/*
 * Names four start destinations: a single topic, a photo gallery and two kinds of video.
 */
package com.jaltevio.navigation.model

enum class StartDestination {
    SINGLE_TOPIC,
    PHOTO_GALLERY,
    JW_VIDEO,
    YOUTUBE_VIDEO
}

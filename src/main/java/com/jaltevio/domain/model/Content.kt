package com.jaltevio.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * One item of an article body as stored in the content table. The article screen adds its own
 * items (adverts, spacers, the lead) as subclasses.
 */
@Parcelize
open class Content(
    val id: Long = 0,
    val tableId: String? = null,
    val type: String? = null,
    val subType: String? = null,
    val text: String? = null,
    val title: String? = null,
    val caption: String? = null,
    val imageSrc: String? = null,
    val imageTemplateUrl: String? = null,
    val imageWidth: Int = 0,
    val imageHeight: Int = 0,
    val imageCredit: String? = null,
    val videoId: String? = null,
    val videoDuration: Int = 0,
    val instagramId: String? = null,
    val instagramHtml: String? = null,
    val tweetId: String? = null,
    val orderInParent: Int = 0,
    val brandSafety: String? = null,
    /** A media item's own URL, where it has one. */
    val url: String? = null
) : Parcelable {

    /** The video's player (jwplayer, youtube); empty for other blocks. */
    val videoType: String get() = subType.orEmpty()

    /** The block's stored body (a tweet's JSON, a paragraph's HTML). */
    val body: String? get() = text

    /** A video's duration in seconds. */
    val duration: Int get() = videoDuration

    fun type(): String? = type

    fun credit(): String? = imageCredit
}

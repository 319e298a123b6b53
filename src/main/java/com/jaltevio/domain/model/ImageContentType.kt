/*
 * One parcelable gallery photo, so arrays of photos can travel in navigation arguments.
 */
package com.jaltevio.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ImageContentType(
    val caption: String?,
    val altText: String,
    val imageCredit: String,
    val width: Int,
    val height: Int,
    val cropName: String,
    val url: String
) : Parcelable {

    fun url(): String = url
}

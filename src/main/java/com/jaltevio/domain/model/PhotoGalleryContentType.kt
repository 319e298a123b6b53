/*
 * A stored photo gallery: the details of its cover image and its photos, which default to an empty
 * list.
 */
package com.jaltevio.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class PhotoGalleryContentType(
    val id: String?,
    val title: String?,
    val coverImageUrl: String?,
    val coverImageCredit: String?,
    val coverImageCaption: String?,
    val coverImageAltText: String?,
    val coverImageWidth: Int,
    val coverImageHeight: Int,
    val imageContentTypes: List<ImageContentType> = emptyList()
) : Parcelable

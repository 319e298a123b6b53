/*
 * Navigation directions to the photo detail screen, built only through create. The arguments
 * bundle is rebuilt on each read.
 */
package com.jaltevio.gallery.list

import android.os.Bundle
import androidx.navigation.NavDirections
import com.jaltevio.domain.model.ImageContentType
import com.mippin.android.bw.m1170.R

/** From the gallery list to one photo (PhotoDetailFragmentArgs reads these arguments). */
class DetailNavigationAction private constructor(
    private val position: Int,
    private val photos: Array<ImageContentType>,
) : NavDirections {
    override val actionId: Int = R.id.action_photoGalleryFragment_to_photoDetailFragment

    override val arguments: Bundle
        get() = Bundle().apply {
            putInt("position", position)
            // The array is stored as a parcelable array, so every ImageContentType in it is
            // parceled.
            putParcelableArray("photos", photos)
        }

    companion object {
        fun create(position: Int, photos: Array<ImageContentType>): NavDirections = DetailNavigationAction(position, photos)
    }
}

/*
 * Holds the typed navigation arguments for the photo detail screen. fromBundle requires both an
 * Int "position" and a non-null parcelable array "photos", and throws IllegalArgumentException if
 * either is missing. Equality and hashing compare the array contents, not its identity.
 */
package com.jaltevio.gallery.detail

import android.os.Bundle
import androidx.navigation.NavArgs
import com.jaltevio.domain.model.ImageContentType

class PhotoDetailFragmentArgs(
    val position: Int,
    val photos: Array<ImageContentType>
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PhotoDetailFragmentArgs {
            // Sets the bundle's class loader so that the app's parcelable classes can be
            // unmarshalled.
            bundle.classLoader = PhotoDetailFragmentArgs::class.java.classLoader
            val __position: Int
            if (bundle.containsKey("position")) {
                __position = bundle.getInt("position")
            } else {
                throw IllegalArgumentException("Required argument \"position\" is missing and does not have an android:defaultValue")
            }
            val __photos: Array<ImageContentType>?
            if (bundle.containsKey("photos")) {
                val __array = bundle.getParcelableArray("photos")
                // Each element is cast to ImageContentType; an element of any other type throws
                // ClassCastException.
                __photos = __array?.map { it as ImageContentType }?.toTypedArray()
                if (__photos == null) {
                    throw IllegalArgumentException("Argument \"photos\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"photos\" is missing and does not have an android:defaultValue")
            }
            return PhotoDetailFragmentArgs(__position, __photos)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as PhotoDetailFragmentArgs

        if (position != other.position) return false
        // contentEquals is needed because arrays compare by identity by default.
        if (!photos.contentEquals(other.photos)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = position
        // For position 2 this gives 31 * 2 + photos.contentHashCode().
        result = 31 * result + photos.contentHashCode()
        return result
    }

    override fun toString(): String {
        return "PhotoDetailFragmentArgs(position=$position, photos=${photos.contentToString()})"
    }
}

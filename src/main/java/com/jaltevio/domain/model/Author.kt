/*
 * A parcelable author whose followed flag is mutable, so a follow switch can flip it in place,
 * also through isFollowed.
 */
package com.jaltevio.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Author(
    val id: String,
    val name: String?,
    val imageUrl: String?,
    val jobTitle: String?,
    val bio: String?,
    var followed: Boolean
) : Parcelable {
    /**
     * A null name gives an empty string.
     */
    val displayName: String get() = name.orEmpty()

    @set:JvmName("updateFollowed")
    var isFollowed: Boolean
        get() = followed
        set(value) { followed = value }
}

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
    val followed: Boolean
) : Parcelable

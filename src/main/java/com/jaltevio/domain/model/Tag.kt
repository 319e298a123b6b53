/*
 * A parcelable article tag: a numeric id and a name.
 */
package com.jaltevio.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Tag(val id: Int, val name: String) : Parcelable

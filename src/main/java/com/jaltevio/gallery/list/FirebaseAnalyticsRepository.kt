/*
 * Gallery list arguments read from a bundle: content is required, while topicName may be absent.
 */
package com.jaltevio.gallery.list

import android.os.Bundle
import androidx.navigation.NavArgs

/** The gallery list's arguments, as the galleryFlow deep link gives them. */
class FirebaseAnalyticsRepository(private val content: String, private val topicName: String?) : NavArgs {
    fun contentJson(): String = content

    fun contentTypeName(): String? = topicName

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): FirebaseAnalyticsRepository {
            // A missing content key throws IllegalArgumentException instead of building arguments
            // with null.
            val content = bundle.getString("content")
                ?: throw IllegalArgumentException("Required argument \"content\" is missing")
            // topicName is null when the key is absent.
            return FirebaseAnalyticsRepository(content, bundle.getString("topicName"))
        }
    }
}

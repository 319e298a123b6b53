/*
 * Holds the three required navigation arguments, each a JSON string. fromBundle reads each key and
 * throws IllegalArgumentException if a key is missing or its value is null. Because navArgs is
 * read lazily, incomplete arguments fail at the fragment's first use of navArgs.
 */
package com.jaltevio.video.youtube

import android.os.Bundle
import androidx.navigation.NavArgs

data class YoutubeFragmentArgs(
  val articleUi: String,
  val topic:String,
  val content: String
) : NavArgs {

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): YoutubeFragmentArgs {
      // The class loader is set before any read so the bundle can unparcel its contents.
      bundle.setClassLoader(YoutubeFragmentArgs::class.java.classLoader)
      val articleUi : String?
      if (bundle.containsKey("articleUi")) {
        articleUi = bundle.getString("articleUi")
        if (articleUi == null) {
          throw IllegalArgumentException("Argument \"articleUi\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"articleUi\" is missing and does not have an android:defaultValue")
      }

      val topic: String?
      if (bundle.containsKey("topic")) {
        // topic must be a non-null string even though the decoded Topic may be null; a JSON "null"
        // string passes this check.
        topic = bundle.getString("topic")
        if (topic == null) {
          throw IllegalArgumentException("Argument \"topic\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"topic\" is missing and does not have an android:defaultValue")
      }
      val content: String?
      if (bundle.containsKey("content")) {
        content = bundle.getString("content")
        if (content == null) {
          throw IllegalArgumentException("Argument \"content\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"content\" is missing and does not have an android:defaultValue")
      }
      return YoutubeFragmentArgs(articleUi,topic,content)
    }
  }
}

/*
 * Builds the single-topic screen's navigation arguments from a Bundle. topicKey and activityTitle
 * must be present and non-null, or fromBundle throws IllegalArgumentException. openedFromArticle
 * is optional and becomes false when missing.
 */
package com.jaltevio.topic.ui.single

import android.os.Bundle
import androidx.navigation.NavArgs

data class SingleTopicFragmentArgs(
  val topicKey: String,
  val activityTitle: String,
  val openedFromArticle: Boolean = false
) : NavArgs {
  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): SingleTopicFragmentArgs {
      // The class loader is set on the bundle before any values are read from it.
      bundle.setClassLoader(SingleTopicFragmentArgs::class.java.classLoader)
      val __topicKey : String?
      if (bundle.containsKey("topicKey")) {
        __topicKey = bundle.getString("topicKey")
        // A key that is present but holds null is rejected just like a missing key, with its own
        // message.
        if (__topicKey == null) {
          throw IllegalArgumentException("Argument \"topicKey\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"topicKey\" is missing and does not have an android:defaultValue")
      }
      val __activityTitle : String?
      if (bundle.containsKey("activityTitle")) {
        __activityTitle = bundle.getString("activityTitle")
        if (__activityTitle == null) {
          throw IllegalArgumentException("Argument \"activityTitle\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"activityTitle\" is missing and does not have an android:defaultValue")
      }
      val __openedFromArticle : Boolean
      // A stored false and a missing key both give false.
      if (bundle.containsKey("openedFromArticle")) {
        __openedFromArticle = bundle.getBoolean("openedFromArticle")
      } else {
        __openedFromArticle = false
      }
      return SingleTopicFragmentArgs(__topicKey, __activityTitle, __openedFromArticle)
    }
  }
}

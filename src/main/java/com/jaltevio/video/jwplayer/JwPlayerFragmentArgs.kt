/*
 * Navigation arguments for the player fragment: three required strings read from a Bundle.
 * fromBundle checks the keys in order (articleUi, topic, content) and throws
 * IllegalArgumentException at the first problem. So a bundle only produces an instance when all
 * three keys are present with non-null values.
 */
package com.jaltevio.video.jwplayer

import android.os.Bundle
import androidx.navigation.NavArgs

data class JwPlayerFragmentArgs(
    val articleUi: String,
    val topic: String,
    val content: String
) : NavArgs {

    companion object {

        @JvmStatic
        fun fromBundle(bundle: Bundle): JwPlayerFragmentArgs {
            // Uses this class's class loader so the bundle's values unparcel with the app's
            // classes.
            bundle.classLoader = JwPlayerFragmentArgs::class.java.classLoader

            val articleUi: String
            val topic: String
            val content: String

            // A missing key and a key mapped to null both throw, but with different messages. For
            // example, articleUi present as null gives the "marked as non-null" message.
            if (bundle.containsKey("articleUi")) {
                articleUi = bundle.getString("articleUi")
                    ?: throw IllegalArgumentException("Argument \"articleUi\" is marked as non-null but was passed a null value.")
            } else {
                throw IllegalArgumentException("Required argument \"articleUi\" is missing and does not have an android:defaultValue")
            }

            if (bundle.containsKey("topic")) {
                topic = bundle.getString("topic")
                    ?: throw IllegalArgumentException("Argument \"topic\" is marked as non-null but was passed a null value.")
            } else {
                throw IllegalArgumentException("Required argument \"topic\" is missing and does not have an android:defaultValue")
            }

            if (bundle.containsKey("content")) {
                content = bundle.getString("content")
                    ?: throw IllegalArgumentException("Argument \"content\" is marked as non-null but was passed a null value.")
            } else {
                throw IllegalArgumentException("Required argument \"content\" is missing and does not have an android:defaultValue")
            }

            // Reached only after all three checks pass.
            return JwPlayerFragmentArgs(articleUi, topic, content)
        }
    }
}

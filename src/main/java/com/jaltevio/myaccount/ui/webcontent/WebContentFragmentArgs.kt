package com.jaltevio.myaccount.ui.webcontent

import android.os.Bundle
import androidx.navigation.NavArgs
import com.jaltevio.navigation.model.WebContentType

/**
 * The page the web content screen shows. The "webContentType" argument comes as the enum from
 * MyAccountFragmentDirections or as its name from a deep link.
 */
data class WebContentFragmentArgs(val contentType: WebContentType) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): WebContentFragmentArgs {
            bundle.classLoader = WebContentFragmentArgs::class.java.classLoader
            val value = bundle.get("webContentType")
            val type = value as? WebContentType
                ?: (value as? String)?.let(WebContentType::valueOf)
                ?: throw IllegalArgumentException("Required argument \"webContentType\" is missing")
            return WebContentFragmentArgs(type)
        }
    }
}

/*
 * Startup initializer that fills its injected helper from the app component, calls setup on it
 * with the context, and hands that same helper back as the result.
 */
package com.solrodor.news.initializer

import android.content.Context
import androidx.startup.Initializer
import app.advertising.AdvertisingIdHelper
import di.AppComponent
import javax.inject.Inject

class AdIdHelperInitializer : Initializer<AdvertisingIdHelper> {

    @Inject
    lateinit var advertisingIdHelper: AdvertisingIdHelper

    override fun create(context: Context) = AppComponent.get(context).let {
        it.inject(this)
        advertisingIdHelper.also { helper ->
            helper.setup(context)
        }
    }

    override fun dependencies() = listOf(DependencyGraphInitializer::class.java)
}

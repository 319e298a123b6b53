/*
 * Sets the TopicUrls base URL from the build config, falling back to the base_url string resource
 * when that field is empty or null, and returns TopicUrls itself.
 */
package com.solrodor.news.initializer

import android.content.Context
import android.text.TextUtils
import androidx.startup.Initializer
import com.mippin.android.bw.m1170.BuildConfig
import com.mippin.android.bw.m1170.R
import urls.TopicUrls

class UrlBuilderInitializer : Initializer<TopicUrls> {
    override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()

    override fun create(context: Context) = TopicUrls.apply {
        setBaseUrl(
            baseUrl = if (TextUtils.isEmpty(BuildConfig.BASE_URL)) context.getString(R.string.base_url) else BuildConfig.BASE_URL
        )
    }

}

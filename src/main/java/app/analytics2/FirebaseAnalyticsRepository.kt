/*
 * Declares the analytics operations the tracker classes use: building event parameters, filling
 * page and section fields, tracking topic and page, logging events and setting login properties.
 */
package app.analytics2

import android.os.Bundle
import androidx.annotation.Size
import app.analytics.EventParams

interface FirebaseAnalyticsRepository {
    fun getFirstTag(allTags: String?): String
    fun fillScreenData(stateName: String, data: EventParams)
    fun createEventData(): EventParams
    fun onTopicSelected(topicName: String)
    val topicName: String
    fun setPageName(pageName: String?)
    fun logEvent(@Size(max = 40L, min = 1L) name: String, bundle: Bundle?)
    val flavorPrefix: String
    fun setUserLogin(userId: String?, isLoggedIn: Boolean)
}

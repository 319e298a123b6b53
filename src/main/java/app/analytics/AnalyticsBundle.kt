/*
 * Collects app-wide analytics parameters into one Android Bundle. The constructor seeds it with
 * the owner site, the application name and two fixed platform values. Setters then extend it
 * through the synchronized putParam.
 */
package app.analytics

import android.os.Bundle
import converters.BoolIntConverter

/**
 * Like [EventParams] but these are general params, not just in the context of event firing.
 */
internal class AnalyticsBundle constructor(ownerSite: String, applicationName: String) {
    val bundle: Bundle = Bundle(8)

    init {
        bundle.putString("ownerSite", EventParams.truncateValue(ownerSite))
        bundle.putString("applicationName", EventParams.truncateValue(applicationName))
        bundle.putString("platform", "NativeApp")
        bundle.putString("publishingCompany", "MGN2")
    }

    /**
     * Synchronized so setters called from different threads do not write to the shared Bundle at
     * once.
     */
    @Synchronized
    fun putParam(key: String, value: String?) {
        bundle.putString(key, value)
    }

    fun setNativeAppUid(uid: String?) {
        putParam("nativeAppUid", EventParams.truncateValue(uid))
    }

    fun setPreviousPage(previousPage: String?) {
        putParam("previousPage", EventParams.truncateValue(previousPage))
    }

    fun setUserLoginRadiusId(userLoginRadiusId: String?) {
        // Stored as given, without truncation, so a null id stays null in the bundle.
        putParam("userLoginRadiusId", userLoginRadiusId)
    }

    fun setUserLoggedIn(loggedIn: Boolean) {
        // The Boolean is stored as the converter's integer, rendered as a string.
        putParam("userLoggedIn", BoolIntConverter.toInt(loggedIn).toString())
    }
}

/*
 * Wraps the Urban Airship SDK behind AppConfig. initialize starts UAirship with options built from
 * string resources and the branding, and the SDK's ready callback attaches the open listener and
 * passes the stored notification preference to the push manager. The setters and getEnvironment
 * all reach the SDK through UAirship.shared(), so they rely on initialize having run first.
 */
package com.jaltevio.notifications

import android.annotation.SuppressLint
import android.app.Application
import aj.MainThreadSchedulers
import com.urbanairship.AirshipConfigOptions
import com.urbanairship.UAirship
import config.AppConfig
import app.config2.Branding
import io.reactivex.y_2
import io.reactivex.z_2
import mo.a_2 as Logger
import uh.ChannelTagEditor

class AirshipNotificationService(
    private val ioScheduler: y_2,
    private val airshipFlavorConfigurable: Branding
) : AppConfig {

    /**
     * Key and secret come from string resources, and the last two builder calls each receive a
     * one-element array holding the wildcard "*".
     */
    private fun createAirshipConfig(app: Application, airshipConfig: Branding): AirshipConfigOptions =
        AirshipConfigOptions.newBuilder()
            .e0(app.getString(R.string.urban_airship_dev_app_key))
            .f0(app.getString(R.string.urban_airship_dev_app_secret))
            .r0(airshipConfig.tagline)
            .s0(airshipConfig.brandName)
            .l0(airshipConfig.isDarkTheme)
            .p0(airshipConfig.iconRes)
            .n0(airshipConfig.accentColor)
            .A0(arrayOf("*"))
            .z0(arrayOf("*")).build()

    @SuppressLint("CheckResult")
    private fun setupAirship(application: Application, airship: UAirship) {
        val pushManager = airship.pushManager
        pushManager.e0(NotificationOpenListener())

        val optIn: (Boolean) -> Unit = { pushManager.f0(it) }
        val logError: (Throwable) -> Unit = { Logger.d(it) }
        // The preference is read on ioScheduler, and the result is handed to pushManager.f0 on the
        // scheduler from MainThreadSchedulers.a(). Read failures are only logged. The subscription
        // is not kept, which is why the CheckResult lint is suppressed.
        z_2.fromCallable { checkPrivacyEnabled(application) }
            .subscribeOn(ioScheduler)
            .observeOn(MainThreadSchedulers.a())
            .subscribe(
                { invokeSuccess(optIn, it) },
                { invokeError(logError, it) }
            )
    }

    private fun invokeSuccess(listener: (Boolean) -> Unit, value: Boolean) = listener(value)

    private fun invokeError(listener: (Throwable) -> Unit, value: Throwable) = listener(value)

    private fun checkPrivacyEnabled(application: Application) =
        PrivacyPreferences(application).isActive()

    private fun getChannel() = UAirship.shared().channel

    private fun getTagEditor(): ChannelTagEditor = getChannel().editTags()

    override fun setEnvironment(environment: String?) {
        // A null environment is ignored; otherwise it goes through the tag editor's a() call,
        // followed by c().
        environment?.let { getTagEditor().a(it).c() }
    }

    override fun setDebugMode(debugMode: Boolean) {
        // This is the same push manager call that setupAirship feeds with the stored preference.
        UAirship.shared().pushManager.f0(debugMode)
    }

    override fun setApiKey(apiKey: String?) {
        apiKey?.let { getTagEditor().e(it).c() }
    }

    override fun setFeatureFlags(tags: Set<String>) {
        getChannel().S(tags)
    }

    override fun getEnvironment(): String = getChannel().G()

    @SuppressLint("CheckResult")
    override fun initialize(application: Application) {
        UAirship.I(
            application,
            createAirshipConfig(application, airshipFlavorConfigurable),
            { setupAirship(application, it) }
        )
    }
}

/*
 * Factory functions that assemble the app's configuration objects from a Context: fixed build
 * values with the base URL, screen layout, ad, push, single-sign-on and analytics settings. Each
 * call builds a new object, nothing is cached, and the functions may be called in any order.
 */
package app.config3

import android.content.Context
import android.content.res.Configuration
import android.net.Uri
import analytics.AnalyticsConfig
import app.auth.model.SsoConfig
import app.auth4.AuthService
import app.config2.Branding
import app.info.AppInfo
import app.info.ScreenLayout
import app.keys.AppKeys
import app.model.Flagged
import com.mippin.android.bw.m1170.R

object AppModule {

    fun provideApiConfig(context: Context): AppInfo {
        val baseUrl = ""
        // An empty base URL falls back to the configured one
        val url = baseUrl.ifEmpty { context.getString(R.string.base_url) }

        return AppInfo(
            versionCode = 342,
            versionName = "6.12.2",
            baseUrl     = url,
            isDebug     = false,
        )
    }

    /**
     * isTablet is read once, when this function runs, while isLandscape is a lambda that checks
     * the current orientation each time it is invoked, so it follows rotation.
     */
    fun provideDeviceConfig(context: Context): ScreenLayout =
        ScreenLayout(
            isTablet    = context.resources.getBoolean(R.bool.is_tablet),
            isLandscape = {
                context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
            },
        )

    fun provideAdConfig(context: Context): Flagged {
        return AdSettings(context)
    }

    fun providePushConfig(context: Context): Branding {
        return AirshipSettings(context)
    }

    fun provideLiveRampConfig(context: Context): SsoConfig {
        val r  = context.resources
        // The verification and forgot-password URLs are both built from the same lr_host resource,
        // so they come out identical.
        return SsoConfig(
            apiKey          = r.getString(R.string.lr_api_key),
            newsApiKey      = AppKeys.clientSecret(),
            siteName        = r.getString(R.string.lr_site_name),
            publicationName = r.getString(R.string.lr_publication_name),
            verificationUrl = buildAuthUrl(r.getString(R.string.lr_host)),
            forgotPasswordUrl = buildAuthUrl(r.getString(R.string.lr_host)),
            appDomainUrl    = r.getString(R.string.main_app_domain)
        )
    }

    fun provideAnalyticsConfig(
        context: Context,
        ssoRepository: AuthService
    ): AnalyticsConfig {
        return AnalyticsSettings(context, ssoRepository)
    }

    /**
     * Produces an https URL with the given host as its authority and /auth as its path.
     */
    private fun buildAuthUrl(host: String) =
        Uri.Builder().scheme("https").authority(host).path("/auth").build().toString()

}

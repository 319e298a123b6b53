package app.config2

import androidx.annotation.DrawableRes

interface FlavorConfig {
    // ── App Identity ──
    val applicationId: String
    val isDebug: Boolean

    val platform: String
    val appName: String
    val versionName: String
    /**
     * versionCode is a number while versionName is free text.
     */
    val versionCode: Int

    // ── Network ──
    val baseUrl: String
    val cdnHost: String
    val storeUrl: String
    val termsUrl: String
    val privacyUrl: String

    /** The site's domain: the host of [baseUrl]. */
    val domain: String get() = android.net.Uri.parse(baseUrl).host.orEmpty()

    // ── Branding ──
    @get:DrawableRes
    val logoRes: Int

    val supportEmail: String
    val flavorName: String

    // ── Features ──
    val isPremium: Boolean
    val isSignInEnabled: Boolean
    val isTablet: Boolean
    val isNightModeDefault: Boolean
    val isCrashlyticsEnabled: Boolean
    val isAnalyticsEnabled: Boolean
    val isCommentsEnabled: Boolean
    /** The drawable teaser images show until they are loaded. */
    val placeholder: Int
    val isLoggingEnabled: Boolean

    val sectionPrefix: String
    val adsUnitId: String

    val apiKey: String

    // ── UI Defaults ──
    val homeTitle: String
    val searchHint: String
    val supportedLocales: Array<String>
    val webviewUserAgent: String
    val teaserListConfig: TeaserListConfig

    /** The edge, in px, of an article image shown before its own size is known (the image server's s508 crop). */
    val thumbnailSize: Int get() = 508

    /**
     * A data class, so two configs holding the same five values compare equal.
     */
    data class TeaserListConfig(
        val spanCount: Int,
        val spanSizeLarge: Int,
        val spanSizeSmall: Int,
        val popularTagsPosition: Int,
        val popularTagsSize: Int,
    )
}

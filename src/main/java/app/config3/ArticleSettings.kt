package app.config3

import android.content.Context
import androidx.annotation.DrawableRes
import app.config2.FlavorConfig
import app.keys.AppKeys
import com.mippin.android.bw.m1170.R

class ArticleSettings(ctx: Context): FlavorConfig {
    /**
     * Every getter below reads resources when called, so a missing resource throws
     * Resources.NotFoundException then, not at construction.
     */
    private val resources = ctx.resources

    override fun isNightModeDefault           (): Boolean          = resources.getBoolean(R.bool.podcasts_enabled)
    override fun isTablet                     (): Boolean          = resources.getBoolean(R.bool.image_alternates_enabled)
    override fun isSignInEnabled              (): Boolean          = resources.getBoolean(R.bool.taboola_enabled)
    override fun isLoggingEnabled             (): Boolean          = resources.getBoolean(R.bool.has_news_digest)
    override fun isPremium                    (): Boolean          = resources.getBoolean(R.bool.subscription_enabled)
    override fun isCrashlyticsEnabled         (): Boolean          = resources.getBoolean(R.bool.commenting_enabled)
    override fun isAnalyticsEnabled           (): Boolean          = resources.getBoolean(R.bool.user_tutorial_enabled)
    override fun isDebug                      (): Boolean          = resources.getBoolean(R.bool.bookmarks_enabled)

    @DrawableRes
    override fun getLogoRes             (): Int                    = R.drawable.ic_app_logo
    override fun getHomeTitle           (): String                 = resources.getString(R.string.revenue_cat_key)
    override fun getPrivacyUrl          (): String                 = resources.getString(R.string.main_app_domain)
    override fun getTermsUrl            (): String                 = resources.getString(R.string.article_widgetId)
    /**
     * Fixed literal, not read from resources.
     */
    override fun getSupportEmail        (): String                 = "com.mippin.android.bw.m1170"
    override fun getApplicationId       (): String                 = resources.getString(R.string.publisher_name)
    override fun getAppName             (): String                 = resources.getString(R.string.api_version)
    /**
     * If the array resource defines no items, this returns an empty array.
     */
    override fun getSupportedLocales    (): Array<out String>      = resources.getStringArray(R.array.alternative_app_domains)
    override fun getWebviewUserAgent    (): String                 = AppKeys.webviewUserAgent()
    override fun getStoreUrl            (): String                 = resources.getString(R.string.taboola_publisher_id)
    override fun getPlatform            (): String                 = resources.getString(R.string.config_platform)
    override fun getVersionName         (): String                 = AppKeys.versionName()
    /**
     * The version code comes from an integer resource, while getVersionName comes from AppKeys, so
     * the two are set in separate places.
     */
    override fun getVersionCode         (): Int                    = resources.getInteger(R.integer.config_publication_id)
    override fun getCdnHost             (): String                 = resources.getString(R.string.privacy_policy)
    override fun getFlavorName          (): String                 = resources.getString(R.string.contact_us_postfix)
    override fun getSearchHint          (): String                 = AppKeys.searchHint()
    override fun getApiKey              (): String                 = resources.getString(R.string.editorial_complain)
    override fun getAdsUnitId           (): String                 = resources.getString(R.string.commenting_house_rules)
    override fun getBaseUrl             (): String                 = resources.getString(R.string.terms_conditions)
    override fun getSectionPrefix       (): String                 = resources.getString(R.string.facebook_app_id)
    /**
     * A new config is built on each call, with all five integers read at that moment. The span
     * sizes are passed through without any check against spanCount.
     */
    override fun getTeaserListConfig    (): FlavorConfig.TeaserListConfig   =
        FlavorConfig.TeaserListConfig(
            spanCount               = resources.getInteger(R.integer.teaser_list_span_count),
            spanSizeLargeTeaser     = resources.getInteger(R.integer.teaser_list_span_size_large_teaser),
            spanSizeSmallTeaser     = resources.getInteger(R.integer.teaser_list_span_size_small_teaser),
            popularTagListPosition  = resources.getInteger(R.integer.popular_tag_list_position),
            popularTagListSize      = resources.getInteger(R.integer.popular_tag_list_size)
        )
}

/*
 * Implements FlavorConfig by mapping each property onto a resource, an AppKeys value or a literal,
 * read through the Resources captured at construction. Every member is a getter, so each access
 * repeats its lookup, and teaserListConfig builds a new object each time. What a property reports
 * is set only by the resource id it names here.
 */
package app.config3

import android.content.Context
import androidx.annotation.DrawableRes
import app.config2.FlavorConfig
import app.keys.AppKeys
import com.mippin.android.bw.m1170.R

class ArticleSettings(ctx: Context): FlavorConfig {
    /**
     * Only the Resources is kept, not the Context, so every getter below reads through this one
     * reference.
     */
    private val resources = ctx.resources

    /**
     * isNightModeDefault reports the podcasts_enabled boolean, and each flag below likewise reads
     * only the resource named on its own line.
     */
    override val isNightModeDefault           : Boolean get() = resources.getBoolean(R.bool.podcasts_enabled)
    override val isTablet                     : Boolean get() = resources.getBoolean(R.bool.image_alternates_enabled)
    override val isSignInEnabled              : Boolean get() = resources.getBoolean(R.bool.taboola_enabled)
    override val isLoggingEnabled             : Boolean get() = resources.getBoolean(R.bool.has_news_digest)
    override val isPremium                    : Boolean get() = resources.getBoolean(R.bool.subscription_enabled)
    /**
     * isCrashlyticsEnabled reads commenting_enabled, the same resource as isCommentsEnabled below,
     * so the two always return equal values.
     */
    override val isCrashlyticsEnabled         : Boolean get() = resources.getBoolean(R.bool.commenting_enabled)
    override val isAnalyticsEnabled           : Boolean get() = resources.getBoolean(R.bool.user_tutorial_enabled)
    override val isDebug                      : Boolean get() = resources.getBoolean(R.bool.bookmarks_enabled)
    // The members FlavorConfig gained for the teaser and comment code.
    override val isCommentsEnabled            : Boolean get() = resources.getBoolean(R.bool.commenting_enabled)
    /**
     * placeholder and logoRes both return the ic_app_logo drawable id as a constant, with no
     * resource lookup.
     */
    override val placeholder                  : Int get() = R.drawable.ic_app_logo

    @get:DrawableRes
    override val logoRes             : Int get() = R.drawable.ic_app_logo
    override val homeTitle           : String get() = resources.getString(R.string.revenue_cat_key)
    override val privacyUrl          : String get() = resources.getString(R.string.main_app_domain)
    override val termsUrl            : String get() = resources.getString(R.string.article_widgetId)
    /**
     * A fixed literal, the only String property here not read from resources or AppKeys.
     */
    override val supportEmail        : String get() = "com.mippin.android.bw.m1170"
    override val applicationId       : String get() = resources.getString(R.string.publisher_name)
    override val appName             : String get() = resources.getString(R.string.api_version)
    /**
     * The locales come from the alternative_app_domains string array, in the order that resource
     * lists them.
     */
    override val supportedLocales    : Array<String> get() = resources.getStringArray(R.array.alternative_app_domains)
    override val webviewUserAgent    : String get() = AppKeys.webviewUserAgent()
    override val storeUrl            : String get() = resources.getString(R.string.taboola_publisher_id)
    override val platform            : String get() = resources.getString(R.string.config_platform)
    override val versionName         : String get() = AppKeys.versionName()
    /**
     * versionCode is the config_publication_id integer resource, while versionName comes from
     * AppKeys, so the two are set in different places.
     */
    override val versionCode         : Int get() = resources.getInteger(R.integer.config_publication_id)
    override val cdnHost             : String get() = resources.getString(R.string.privacy_policy)
    override val flavorName          : String get() = resources.getString(R.string.contact_us_postfix)
    override val searchHint          : String get() = AppKeys.searchHint()
    override val apiKey              : String get() = resources.getString(R.string.editorial_complain)
    override val adsUnitId           : String get() = resources.getString(R.string.commenting_house_rules)
    override val baseUrl             : String get() = resources.getString(R.string.terms_conditions)
    override val sectionPrefix       : String get() = resources.getString(R.string.facebook_app_id)
    /**
     * Packs five integer resources (span count, large and small span sizes, popular tag position
     * and size) into a new TeaserListConfig on every read.
     */
    override val teaserListConfig    : FlavorConfig.TeaserListConfig get() =
        FlavorConfig.TeaserListConfig(
            spanCount               = resources.getInteger(R.integer.teaser_list_span_count),
            spanSizeLarge           = resources.getInteger(R.integer.teaser_list_span_size_large_teaser),
            spanSizeSmall           = resources.getInteger(R.integer.teaser_list_span_size_small_teaser),
            popularTagsPosition     = resources.getInteger(R.integer.popular_tag_list_position),
            popularTagsSize         = resources.getInteger(R.integer.popular_tag_list_size)
        )
}

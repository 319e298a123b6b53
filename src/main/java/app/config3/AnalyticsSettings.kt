/*
 * Implements AnalyticsConfig by reading the comScore and Dotmetrics switches and the Google
 * Analytics and Chartbeat identifiers from resources each time a getter is called. Only the
 * Chartbeat domain is altered before it is returned.
 */
package app.config3

import android.content.Context
import analytics.AnalyticsConfig
import app.auth4.AuthService
import com.mippin.android.bw.m1170.R

class AnalyticsSettings(private val context: Context, private val ssoRepository: AuthService)
    : AnalyticsConfig {

    override fun isComscoreEnabled    (): Boolean = context.resources.getBoolean(R.bool.comscore_enabled)
    override fun isDotmetricsEnabled  (): Boolean = context.resources.getBoolean(R.bool.dotmetrics_enabled)

    override fun getGoogleAnalyticsSite(): String = context.resources.getString(R.string.google_analytics_owner_site)
    override fun getChartbeatAccountId (): String = context.getString(R.string.chartbeat_account_id)
    override fun getGoogleAnalyticsAppName(): String {
        return context.resources.getString(R.string.google_analytics_app_name)
    }

    // Removes every "www." from the configured domain
    override fun getChartbeatDomain(): String {
        return context.getString(R.string.chartbeat_domain)
            .replace("www.", "")
    }

}

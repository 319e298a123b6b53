/*
 * Declares a key-based feature configuration that is set up once with configure, read as string,
 * boolean or long, and observed for changes, plus a companion listing fixed keys.
 */
package config2

import android.content.Context
import io.reactivex.Observable

interface FeatureConfig {
    companion object ConfigKeys {
        fun getTeaserKeys(): List<String> = listOf("enable_tap_tag_teasers", "enable_teaser_comments")

        /**
         * The single key maps to its three allowed values.
         */
        fun getLeaderboardPositions(): Map<String, List<String>> =
            mapOf("leaderboard_ads_position" to listOf("none", "top", "bottom"))
    }

    fun configure(context: Context, debugFlag: Boolean)
    fun getString(key: String, default: String = ""): String
    fun getBoolean(key: String): Boolean
    fun getLong(key: String): Long
    fun observeChanges(): Observable<Any>
}

/*
 * Mirrors the config JSON: non-null fields fail the Moshi read when their key is absent, while the
 * nullable ones read as null.
 */
package com.jaltevio.news.remote.model

/** The app configuration the news backend serves: topic groups, their order and the API URLs. */
data class ConfigResponseDto(
    val iconsFontFile: String,
    val urls: Urls,
    val topicGroups: List<GroupInfo>,
    val topicsOrder: List<TopicId>
) {
    data class Urls(val articleApi: String?, val listApi: String?)

    /**
     * Names one topic by its group key and topic key; topicsOrder is a list of these pairs.
     */
    data class TopicId(val topicGroupKey: String, val topicKey: String)

    data class GroupInfo(val key: String, val name: String, val topics: List<TopicInfo>) {

        data class TopicInfo(
            val key: String,
            val name: String,
            val type: String?,
            val default: Boolean,
            val mandatory: Boolean,
            val deprecated: Boolean,
            val count: Int,
            val url: String,
            val icons: Icons,
            val ads: Ads,
            val subscriptionRequired: Boolean?
        )

        /**
         * Only an Android icon name is read.
         */
        data class Icons(val android: String?)

        data class Ads(val adId: String?, val videoAdId: String?)
    }
}

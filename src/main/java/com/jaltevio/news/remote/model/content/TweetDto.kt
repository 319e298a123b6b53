/*
 * Models a tweet's JSON as Moshi reads it from a tweet item's text: attributes at the top, with
 * entities, media, video and user below them, and quoted or retweeted tweets nested as further
 * TweetDto values. Objects keyed by position become Map<Int, ...>, and Moshi turns their string
 * keys into ints, so keys "0" and "1" read as map keys 0 and 1. The file-wide suppression allows
 * the snake_case property names, which match the JSON keys without any name mapping.
 */
@file:Suppress("PropertyName")

package com.jaltevio.news.remote.model.content

/**
 * A tweet as the news backend stores it in a tweet item's body. Lists come as objects keyed by
 * position ({"0": .., "1": ..}), hence the maps.
 */
data class TweetDto(val attributes: Attributes?) {

    /**
     * Every attribute has a default, so the reflection adapter fills any absent key with null, or
     * with 0 for id; an empty attributes object still reads.
     */
    data class Attributes(
        val coordinates: Map<Int, Double>? = null,
        val created_at: String? = null,
        val entities: Entities? = null,
        val extended_entities: ExtendedEntities? = null,
        val favorite_count: Int? = null,
        val favorited: Boolean? = null,
        val filter_level: String? = null,
        val id: Long = 0,
        val in_reply_to_screen_name: String? = null,
        val in_reply_to_status_id: Long? = null,
        val in_reply_to_status_id_str: String? = null,
        val in_reply_to_user_id: Long? = null,
        val in_reply_to_user_id_str: String? = null,
        val lang: String? = null,
        val possibly_sensitive: Boolean? = null,
        val quoted_status_id: Long? = null,
        val quoted_status_id_str: String? = null,
        val quoted_status: TweetDto? = null,
        val retweet_count: Int? = null,
        val retweeted: Boolean? = null,
        val retweet_status: TweetDto? = null,
        val source: String? = null,
        val full_text: String? = null,
        val display_text_range: Map<Int, Int>? = null,
        val truncated: Boolean? = null,
        val user: User? = null,
        val withheld_copyright: Boolean? = null,
        val withheld_in_countries: Map<Int, String>? = null,
        val withheld_scope: String? = null
    )

    /**
     * Each entity list is nullable as a whole, so an absent list reads as null rather than as an
     * empty map.
     */
    data class Entities(
        val urls: Map<Int, UrlEntity>?,
        val user_mentions: Map<Int, UserMentionsEntity>?,
        val media: Map<Int, MediaEntity>?,
        val hashtags: Map<Int, HashtagEntity>?,
        val symbols: Map<Int, Symbol>?
    )

    /**
     * Has the same shape as Entities, read from the extended_entities key.
     */
    data class ExtendedEntities(
        val urls: Map<Int, UrlEntity>?,
        val user_mentions: Map<Int, UserMentionsEntity>?,
        val media: Map<Int, MediaEntity>?,
        val hashtags: Map<Int, HashtagEntity>?,
        val symbols: Map<Int, Symbol>?
    )

    /**
     * Unlike the other entity kinds, indices may be absent here.
     */
    data class UrlEntity(val url: String?, val expanded_url: String?, val display_url: String?, val indices: Map<Int, Int>?)

    /**
     * indices is required, so a mention without it fails the read of the whole tweet.
     */
    data class UserMentionsEntity(val id_str: String?, val name: String?, val indices: Map<Int, Int>)

    data class HashtagEntity(val text: String?, val indices: Map<Int, Int>)

    data class Symbol(val text: String?, val indices: Map<Int, Int>)

    /**
     * indices, id and sizes are required, so missing any of them fails the read; sizes in turn
     * needs all four size entries.
     */
    data class MediaEntity(
        val url: String?,
        val expanded_url: String?,
        val display_url: String?,
        val indices: Map<Int, Int>,
        val id: Long,
        val id_str: String?,
        val media_url: String?,
        val media_url_https: String?,
        val sizes: Sizes,
        val source_status_id: Long?,
        val source_status_id_str: String?,
        val type: String?,
        val video_info: VideoInfo?,
        val alt_text: String?
    )

    /**
     * w and h are required ints; resize may be absent.
     */
    data class Size(val w: Int, val h: Int, val resize: String?)

    data class Sizes(val thumb: Size, val small: Size, val medium: Size, val large: Size)

    /**
     * variants and aspect_ratio are required position-keyed objects; duration may be absent.
     */
    data class VideoInfo(val duration_millis: Long?, val variants: Map<Int, Variant>, val aspect_ratio: Map<Int, Int>) {
        data class Variant(val bitrate: Long?, val content_type: String?, val url: String?)
    }

    /**
     * Wraps the URL entities of a user's url and description fields.
     */
    data class UserEntities(val url: UrlEntities?, val description: UrlEntities?) {
        data class UrlEntities(val urls: Map<Int, UrlEntity>?)
    }

    /**
     * Only id is required; every other user field may be absent and reads as null.
     */
    data class User(
        val created_at: String?,
        val default_profile: Boolean?,
        val default_profile_image: Boolean?,
        val description: String?,
        val entities: UserEntities?,
        val favourites_count: Int?,
        val follow_request_sent: Boolean?,
        val followers_count: Int?,
        val friends_count: Int?,
        val geo_enabled: Boolean?,
        val id: Long,
        val id_str: String?,
        val is_translator: Boolean?,
        val lang: String?,
        val listed_count: Int?,
        val name: String?,
        val profile_background_color: String?,
        val profile_background_image_url: String?,
        val profile_background_image_url_https: String?,
        val profile_background_tile: Boolean?,
        val profile_banner_url: String?,
        val profile_image_url: String?,
        val profile_image_url_https: String?,
        val profile_link_color: String?,
        val profile_sidebar_border_color: String?,
        val profile_sidebar_fill_color: String?,
        val profile_text_color: String?,
        val profile_use_background_image: Boolean?,
        val protected: Boolean?,
        val screen_name: String?,
        val statuses_count: Int?,
        val time_zone: String?,
        val url: String?,
        val utc_offset: Int?,
        val verified: Boolean?,
        val withheld_in_countries: Map<Int, String>?
    )
}

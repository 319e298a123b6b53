/*
 * Holds a tweet and its parts as immutable data classes: the tweet, its text entities and media,
 * and its author. Every Tweet field has a default, so a tweet can be built with named arguments
 * for only the fields at hand. A Tweet can nest other Tweets for a retweet, a quote or the current
 * user's retweet, and TweetUser holds a Tweet as its status. Data-class equality, hashing and
 * toString therefore go down through the whole nested structure.
 */
package app.tweet.model

/** A tweet as the article page shows it; [text] alone is enough for a placeholder tweet. */
data class Tweet(
    val coordinates: GeoPoint? = null,
    val createdAt: String? = null,
    val currentUserRetweet: Tweet? = null,
    val entities: TweetEntities? = null,
    val extendedEntities: TweetEntities? = null,
    val favoriteCount: Int? = null,
    val favorited: Boolean? = null,
    val filterLevel: String? = null,
    val id: Long = 0,
    val idStr: String? = null,
    val inReplyToScreenName: String? = null,
    val inReplyToStatusId: Long? = null,
    val inReplyToStatusIdStr: String? = null,
    val inReplyToUserId: Long? = null,
    val inReplyToUserIdStr: String? = null,
    val lang: String? = null,
    val place: String? = null,
    val possiblySensitive: Boolean? = null,
    val scopes: Map<String, Any>? = null,
    val quotedStatusId: Long? = null,
    val quotedStatusIdStr: String? = null,
    val quotedStatus: Tweet? = null,
    val retweetCount: Int? = null,
    val retweeted: Boolean? = null,
    val retweetStatus: Tweet? = null,
    val source: String? = null,
    val text: String? = null,
    val displayTextRange: List<Int>? = null,
    val truncated: Boolean? = null,
    val user: TweetUser? = null,
    val withheldCopyright: Boolean? = null,
    val withheldInCountries: List<String>? = null,
    val withheldScope: String? = null
)

/** A point as longitude, latitude. */
data class GeoPoint(val lng: Double, val lat: Double, val type: String)

/**
 * Unlike Tweet, an entity set needs all five lists; a kind with no entries has to be passed as an
 * empty list, because null is not allowed.
 */
data class TweetEntities(
    val urls: List<UrlEntity>,
    val userMentions: List<UserMentionEntity>,
    val media: List<MediaEntity>,
    val hashtags: List<HashtagEntity>,
    val symbols: List<SymbolEntity>
)

/** Each entity covers the text from [start] (inclusive) to [end] (exclusive). */
data class UrlEntity(val url: String?, val expandedUrl: String?, val displayUrl: String?, val start: Int, val end: Int)

/**
 * A mention keeps the user id only as a nullable string, whereas MediaEntity keeps both a numeric
 * id and its string form.
 */
data class UserMentionEntity(val id: String?, val start: Int, val end: Int, val name: String?)

data class HashtagEntity(val text: String?, val start: Int, val end: Int)

data class SymbolEntity(val text: String?, val start: Int, val end: Int)

/**
 * start and end follow the same inclusive-exclusive rule as UrlEntity. The other fields are the
 * media's links, its four size renditions, optional video data and alt text.
 */
data class MediaEntity(
    val url: String?,
    val expandedUrl: String?,
    val displayUrl: String?,
    val start: Int,
    val end: Int,
    val id: Long,
    val idStr: String?,
    val mediaUrl: String?,
    val mediaUrlHttps: String?,
    val sizes: MediaSizes,
    val sourceStatusId: Long?,
    val sourceStatusIdStr: String?,
    val type: String?,
    val videoInfo: VideoInfo?,
    val altText: String?
) {
    // One rendition's w and h; resize is kept as an unparsed, nullable string.
    data class MediaSize(val w: Int, val h: Int, val resize: String?)

    // All four renditions are required, so a media entity cannot be built with any size missing.
    data class MediaSizes(val thumb: MediaSize, val small: MediaSize, val medium: MediaSize, val large: MediaSize)
}

/**
 * aspectRatio is a plain list rather than a pair, so nothing here checks its length. Each Variant
 * may lack a bitrate, content type or URL.
 */
data class VideoInfo(val durationMillis: Long, val variants: List<Variant>, val aspectRatio: List<Int>) {
    data class Variant(val bitrate: Long?, val contentType: String?, val url: String?)
}

/**
 * The profile's link entities and description entities; either group may be null.
 */
data class UserEntities(val urlEntity: UrlEntities?, val descriptionEntity: UrlEntities?) {
    data class UrlEntities(val urls: List<UrlEntity>)
}

/**
 * A tweet's author. contributorsEnabled, id and showAllInlineMedia are required, and every other
 * field may be null. status can hold a Tweet, which can itself hold a TweetUser again.
 */
data class TweetUser(
    val contributorsEnabled: Boolean,
    val createdAt: String?,
    val defaultProfile: Boolean?,
    val defaultProfileImage: Boolean?,
    val description: String?,
    val favorited: Boolean?,
    val entities: UserEntities?,
    val favouritesCount: Int?,
    val followRequestSent: Boolean?,
    val followersCount: Int?,
    val friendsCount: Int?,
    val geoEnabled: Boolean?,
    val id: Long,
    val idStr: String?,
    val isTranslator: Boolean?,
    val lang: String?,
    val listedCount: Int?,
    val location: String?,
    val name: String?,
    val profileBackgroundColor: String?,
    val profileBackgroundImageUrl: String?,
    val profileBackgroundImageUrlHttps: String?,
    val profileBackgroundTile: Boolean?,
    val profileBannerUrl: String?,
    val profileImageUrl: String?,
    val profileImageUrlHttps: String?,
    val profileLinkColor: String?,
    val profileSidebarBorderColor: String?,
    val profileSidebarFillColor: String?,
    val profileTextColor: String?,
    val profileUseBackgroundImage: Boolean?,
    val protected: Boolean?,
    val screenName: String?,
    val showAllInlineMedia: Boolean,
    val status: Tweet?,
    val statusesCount: Int?,
    val timeZone: String?,
    val url: String?,
    val utcOffset: Int?,
    val verified: Boolean?,
    val withheldInCountries: List<String>?,
    val withheldScope: String?
)

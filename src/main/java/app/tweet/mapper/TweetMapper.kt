/*
 * Converts a remote TweetDto, which may be null, into the app's Tweet model. Conversion starts at
 * mapTweet and works down through private extension functions for entities, media, users and
 * video. Collections in the DTO arrive as maps, so each one is turned into a list of its values
 * before a converter lambda maps every element. Quoted and retweeted statuses go back through the
 * same function recursively, so nested tweets get the same defaults. Missing collections mostly
 * become empty lists and missing coordinates become zeros, while several model fields are filled
 * with fixed null or false values instead of DTO data.
 */
package app.tweet.mapper

import com.jaltevio.news.remote.model.content.TweetDto
import app.tweet.model.GeoPoint
import app.tweet.model.HashtagEntity
import app.tweet.model.MediaEntity
import app.tweet.model.SymbolEntity
import app.tweet.model.Tweet
import app.tweet.model.TweetEntities
import app.tweet.model.TweetUser
import app.tweet.model.UrlEntity
import app.tweet.model.UserEntities
import app.tweet.model.UserMentionEntity
import app.tweet.model.VideoInfo

/**
 * The only public entry point; a null DTO still yields a Tweet built from default attributes.
 */
fun mapTweet(dto: TweetDto?): Tweet = dto.toTweet()

/**
 * Recurses into quoted_status and retweet_status, so each nesting level is mapped by this same
 * function; currentUserRetweet, place and scopes are always null, and idStr is built from the
 * numeric id rather than read from the DTO.
 */
private fun TweetDto?.toTweet(): Tweet {
    // A missing tweet or missing attributes map to an all-default attributes object
    val attributes: TweetDto.Attributes = this?.attributes ?: TweetDto.Attributes()
    return Tweet(
        coordinates = attributes.coordinates.toPoint(),
        createdAt = attributes.created_at,
        currentUserRetweet = null,
        entities = attributes.entities?.toEntities(),
        extendedEntities = attributes.extended_entities?.toExtendedEntities(),
        favoriteCount = attributes.favorite_count,
        favorited = attributes.favorited,
        filterLevel = attributes.filter_level,
        id = attributes.id,
        idStr = attributes.id.toString(),
        inReplyToScreenName = attributes.in_reply_to_screen_name,
        inReplyToStatusId = attributes.in_reply_to_status_id,
        inReplyToStatusIdStr = attributes.in_reply_to_status_id_str,
        inReplyToUserId = attributes.in_reply_to_user_id,
        inReplyToUserIdStr = attributes.in_reply_to_user_id_str,
        lang = attributes.lang,
        place = null,
        possiblySensitive = attributes.possibly_sensitive,
        scopes = null,
        quotedStatusId = attributes.quoted_status_id,
        quotedStatusIdStr = attributes.quoted_status_id_str,
        quotedStatus = attributes.quoted_status?.toTweet(),
        retweetCount = attributes.retweet_count,
        retweeted = attributes.retweeted,
        retweetStatus = attributes.retweet_status?.toTweet(),
        source = attributes.source,
        text = attributes.full_text,
        displayTextRange = attributes.display_text_range?.values?.toList(),
        truncated = attributes.truncated,
        user = attributes.user?.toUser(),
        withheldCopyright = attributes.withheld_copyright,
        withheldInCountries = attributes.withheld_in_countries?.values?.toList(),
        withheldScope = attributes.withheld_scope
    )
}

/**
 * Each collection is a map whose values are listed in iteration order and converted one by one. A
 * missing map gives an empty list, so these lists are never null.
 */
private fun TweetDto.Entities.toEntities(): TweetEntities {
    return TweetEntities(
        urls = urls?.values?.toList()?.map(urlConverter()) ?: emptyList(),
        userMentions = user_mentions?.values?.toList()?.map(mentionConverter()) ?: emptyList(),
        media = media?.values?.toList()?.map(mediaConverter()) ?: emptyList(),
        hashtags = hashtags?.values?.toList()?.map(hashtagConverter()) ?: emptyList(),
        symbols = symbols?.values?.toList()?.map(symbolConverter()) ?: emptyList(),
    )
}

/**
 * Same mapping as toEntities, into the same TweetEntities type, so extended entities differ only
 * by the Tweet field that holds them.
 */
private fun TweetDto.ExtendedEntities.toExtendedEntities(): TweetEntities {
    return TweetEntities(
        urls = urls?.values?.toList()?.map(urlConverter()) ?: emptyList(),
        userMentions = user_mentions?.values?.toList()?.map(mentionConverter()) ?: emptyList(),
        media = media?.values?.toList()?.map(mediaConverter()) ?: emptyList(),
        hashtags = hashtags?.values?.toList()?.map(hashtagConverter()) ?: emptyList(),
        symbols = symbols?.values?.toList()?.map(symbolConverter()) ?: emptyList()
    )
}

private fun TweetDto.Size.toMediaSize(): MediaEntity.MediaSize {
    return MediaEntity.MediaSize(
        w = w,
        h = h,
        resize = resize
    )
}

/**
 * All four sizes are converted without a null check.
 */
private fun TweetDto.Sizes.toMediaSizes(): MediaEntity.MediaSizes {
    return MediaEntity.MediaSizes(
        thumb = thumb.toMediaSize(),
        small = small.toMediaSize(),
        medium = medium.toMediaSize(),
        large = large.toMediaSize()
    )
}

/**
 * A missing urls map gives an empty list.
 */
private fun TweetDto.UserEntities.UrlEntities.toUrlEntities(): UserEntities.UrlEntities {
    return UserEntities.UrlEntities(urls?.values?.toList()?.map(urlConverter()) ?: emptyList())
}

/**
 * contributorsEnabled and showAllInlineMedia are always false, and favorited, location, status and
 * withheldScope are always null, whatever the DTO holds; withheld_in_countries keeps only the
 * map's values.
 */
private fun TweetDto.User.toUser(): TweetUser {
    return TweetUser(
        contributorsEnabled = false,
        createdAt = created_at,
        defaultProfile = default_profile,
        defaultProfileImage = default_profile_image,
        description = description,
        favorited = null,
        entities = entities?.toEntities(),
        favouritesCount = favourites_count,
        followRequestSent = follow_request_sent,
        followersCount = followers_count,
        friendsCount = friends_count,
        geoEnabled = geo_enabled,
        id = id,
        idStr = id_str,
        isTranslator = is_translator,
        lang = lang,
        listedCount = listed_count,
        location = null,
        name = name,
        profileBackgroundColor = profile_background_color,
        profileBackgroundImageUrl = profile_background_image_url,
        profileBackgroundImageUrlHttps = profile_background_image_url_https,
        profileBackgroundTile = profile_background_tile,
        profileBannerUrl = profile_banner_url,
        profileImageUrl = profile_image_url,
        profileImageUrlHttps = profile_image_url_https,
        profileLinkColor = profile_link_color,
        profileSidebarBorderColor = profile_sidebar_border_color,
        profileSidebarFillColor = profile_sidebar_fill_color,
        profileTextColor = profile_text_color,
        profileUseBackgroundImage = profile_use_background_image,
        protected = protected,
        screenName = screen_name,
        showAllInlineMedia = false,
        status = null,
        statusesCount = statuses_count,
        timeZone = time_zone,
        url = url,
        utcOffset = utc_offset,
        verified = verified,
        withheldInCountries = withheld_in_countries?.values?.toList(),
        withheldScope = null
    )
}

/**
 * Either part may be absent, in which case the matching field is null rather than an empty
 * UrlEntities.
 */
private fun TweetDto.UserEntities.toEntities(): UserEntities {
    return UserEntities(
        urlEntity = url?.toUrlEntities(),
        descriptionEntity = description?.toUrlEntities()
    )
}

/**
 * A missing duration becomes 0; variants and aspect_ratio are read with no null check, and both
 * keep only their map values.
 */
private fun TweetDto.VideoInfo.toVideoInfo(): VideoInfo {
    return VideoInfo(
        durationMillis = duration_millis ?: 0,
        variants = variants.values.toList().map(variantConverter()),
        aspectRatio = aspect_ratio.values.toList()
    )
}

/**
 * Key 0 is taken as longitude and key 1 as latitude, each defaulting to 0.0, so a GeoPoint is
 * always produced: {0: 13.4, 1: 52.5} gives GeoPoint(13.4, 52.5, "Point"), and a null map gives
 * GeoPoint(0.0, 0.0, "Point").
 */
private fun Map<Int, Double>?.toPoint(): GeoPoint {
    val lng = this?.get(0) ?: 0.0
    val lat = this?.get(1) ?: 0.0
    return GeoPoint(lng, lat, "Point")
}

/**
 * Returns a lambda for use with map; index 0 is the start and index 1 the end, and the !! makes a
 * missing index throw NullPointerException instead of defaulting.
 */
private fun symbolConverter(): (TweetDto.Symbol) -> SymbolEntity =
    { symbol ->
        SymbolEntity(
            text = symbol.text,
            start = symbol.indices[0]!!,
            end = symbol.indices[1]!!
        )
    }

/**
 * As in symbolConverter, a missing start or end index throws.
 */
private fun hashtagConverter(): (TweetDto.HashtagEntity) -> HashtagEntity =
    { hashtag ->
        HashtagEntity(
            text = hashtag.text,
            start = hashtag.indices[0]!!,
            end = hashtag.indices[1]!!
        )
    }

/**
 * The model id is filled from id_str; missing indices throw, as in the symbol and hashtag
 * converters.
 */
private fun mentionConverter(): (TweetDto.UserMentionsEntity) -> UserMentionEntity =
    { mention ->
        UserMentionEntity(
            id = mention.id_str,
            start = mention.indices[0]!!,
            end = mention.indices[1]!!,
            name = mention.name
        )
    }

/**
 * Unlike symbols, hashtags and mentions, missing indices here fall back to 0; sizes is always
 * mapped, while video_info is optional.
 */
private fun mediaConverter(): (TweetDto.MediaEntity) -> MediaEntity =
    { media ->
        MediaEntity(
            url = media.url,
            expandedUrl = media.expanded_url,
            displayUrl = media.display_url,
            start = media.indices[0] ?: 0,
            end = media.indices[1] ?: 0,
            id = media.id,
            idStr = media.id_str,
            mediaUrl = media.media_url,
            mediaUrlHttps = media.media_url_https,
            sizes = media.sizes.toMediaSizes(),
            sourceStatusId = media.source_status_id,
            sourceStatusIdStr = media.source_status_id_str,
            type = media.type,
            videoInfo = media.video_info?.toVideoInfo(),
            altText = media.alt_text
        )
    }

/**
 * Both the indices map and each of its entries may be missing; any gap yields 0, so a URL with no
 * indices gets start 0 and end 0.
 */
private fun urlConverter(): (TweetDto.UrlEntity) -> UrlEntity =
    { url ->
        UrlEntity(
            url = url.url,
            expandedUrl = url.expanded_url,
            displayUrl = url.display_url,
            start = url.indices?.get(0) ?: 0,
            end = url.indices?.get(1) ?: 0
        )
    }

/**
 * Copies the three variant fields one to one.
 */
private fun variantConverter(): (TweetDto.VideoInfo.Variant) -> VideoInfo.Variant =
    { variant ->
        VideoInfo.Variant(
            bitrate = variant.bitrate,
            contentType = variant.content_type,
            url = variant.url
        )
    }

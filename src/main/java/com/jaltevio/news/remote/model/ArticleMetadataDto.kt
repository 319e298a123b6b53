/*
 * Holds an article's metadata as Moshi reads it: id and type are required and fail the read when
 * absent, while links may be null.
 */
package com.jaltevio.news.remote.model

import com.jaltevio.news.remote.model.content.ArticleContentDto

/** An article's teaser data: the "data" object of an article response. */
data class ArticleMetadataDto(
    val id: Long,
    val type: String,
    val attributes: Attributes,
    val links: Links?
) {
    /**
     * Every attribute is nullable, so the reflection adapter reads an absent key as null instead
     * of failing; leadMedia goes through the content adapter factory.
     */
    data class Attributes(
        val createdDate: String?,
        val publishedDate: String?,
        val lastModifiedDate: String?,
        val state: String?,
        val authors: List<Author>?,
        val leadText: String?,
        val heading: String?,
        val socialHeadline: String?,
        val title: String?,
        val leadMedia: ArticleContentDto?,
        val checksum: String?,
        val subtype: String?,
        val comments: Boolean?,
        val tags: List<String>?,
        val searchTags: List<SearchTag>?,
        val articleStyle: String?,
        val megaphone: String?,
        val highlight: String?,
        val emoji: String?,
        val volume: String?,
        val channel: String?,
        val teaserStyle: String?,
        val registrationWall: Boolean?
    )

    data class Links(val ownerUrl: String?, val url: String?, val offlineUrl: String?)

    data class Author(val id: String?, val name: String?, val imageUrl: String?, val jobTitle: String?)

    /**
     * The snake_case property matches the JSON key as it is, so no name mapping is needed.
     */
    @Suppress("PropertyName")
    data class SearchTag(val tag_id: Int, val name: String?)
}

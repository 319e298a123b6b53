package com.jaltevio.news.remote.model

import com.jaltevio.news.remote.model.content.ArticleContentDto

/** One article: its teaser data and the items of its body. */
data class ArticleResponseDto(
    val data: ArticleMetadataDto,
    val included: List<ArticleContentDto>?
) {
    companion object {
        /** Stands for a listed article the app does not read; lists drop it before storing. */
        @JvmField
        val IGNORED = ArticleResponseDto(
            ArticleMetadataDto(0, "", ArticleMetadataDto.Attributes(
                null, null, null, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, null, null
            ), null),
            null
        )
    }
}

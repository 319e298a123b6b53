package com.jaltevio.news.remote.model

/** A topic's article list. */
data class TopicResponseDto(val included: List<ArticleResponseDto>?) {
    val includedSafe: List<ArticleResponseDto> get() = included.orEmpty()
}

package com.jaltevio.news.remote.model

/** The news digest: a list of articles, like a topic. */
data class WelveRixResponseDto(val included: List<ArticleResponseDto>?) {
    val includedSafe: List<ArticleResponseDto> get() = included.orEmpty()
}

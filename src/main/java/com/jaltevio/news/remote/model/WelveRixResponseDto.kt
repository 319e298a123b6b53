package com.jaltevio.news.remote.model

/** The news digest: a summary and a list of articles, like a topic. */
data class WelveRixResponseDto(val summary: Summary, val included: List<ArticleResponseDto>?) {
    val includedSafe: List<ArticleResponseDto> get() = included.orEmpty()

    data class Summary(val leadText: String?)
}

/*
 * Error states: none, a rejected URL, or any other throwable.
 */
package com.jaltevio.article.ui.wrapper

internal sealed class ArticleWrapperError {
    object Idle : ArticleWrapperError()
    data class InvalidUrl(val url: String) : ArticleWrapperError()
    data class Unknown(val throwable: Throwable) : ArticleWrapperError()
}

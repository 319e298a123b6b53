/*
 * Exception with no message or cause of its own.
 */
package com.jaltevio.article.ui.wrapper

internal class ArticleWrapperException : Exception()

package com.jaltevio.article.fragment

import android.content.Context

/** The accessibility settings of a context that the article text follows. */
class ArticleAccessibility(private val context: Context)

/*
 * Assembles an ArticleTextSize from a text config and an accessibility helper, both built from the
 * context, plus the supplied text size provider. A new object is created on every call.
 */
package di

import android.content.Context
import articletext.ArticleTextConfig
import articletext.ArticleTextSize
import com.jaltevio.article.fragment.ArticleAccessibility
import textsize.TextSizeProvider

object ArticleTextSizeFactory {
    fun createArticleTextSize(context: Context, textSizeProvider: TextSizeProvider): ArticleTextSize {
        val config = ArticleTextConfig(context)
        val accessibility = ArticleAccessibility(context)
        return ArticleTextSize(config, textSizeProvider, accessibility)
    }
}

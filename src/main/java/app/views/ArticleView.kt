/*
 * A navigation listener that also shows an article or its options and opens a titled link.
 */
package app.views

import app.navigation.NavigationListener
import com.jaltevio.domain.model.ArticleUi

interface ArticleView : NavigationListener {

    fun showArticle(article: ArticleUi)

    fun showArticleOptions(article: ArticleUi)

    fun openArticleLink(title: String, url: String)
}

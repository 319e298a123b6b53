/*
 * Holds a digest's lead text, which may be null, and its articles.
 */
package app.welverix

import com.jaltevio.domain.model.ArticleUi

data class WelveRixData(
    val summary: Summary,
    val articles: List<ArticleUi>
) {
    data class Summary(val leadText: String?)
}

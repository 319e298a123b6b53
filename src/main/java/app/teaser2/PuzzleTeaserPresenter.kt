/*
 * Maps an article to a teaser model and binds it to the view in one step. When there is no
 * AuthService, the reader counts as not logged in, so any article that needs registration shows
 * the register text.
 */
package app.teaser2

import app.auth4.AuthService
import com.jaltevio.domain.model.ArticleUi

class PuzzleTeaserPresenter(
    private val view: TeaserView,
    private val puzzleArticleModelMapper: PuzzleArticleMapper,
    private val ssoRepository: AuthService?
) {

    fun present(articleUi: ArticleUi) {
        val isUserRegistered = ssoRepository
            ?.isLoggedIn()
            ?: false

        view.bind(
            puzzleArticleModelMapper.toModel(
                articleUi = articleUi,
                isUserRegistered = isUserRegistered
            )
        )
    }
}

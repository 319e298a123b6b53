/*
 * Routes article and topic requests through a Jetpack NavController that the navigation listener
 * supplies via onNavigate. Until that happens, or after null is passed in, every show or open call
 * does nothing. All navigation goes through navigateIfAvailable, using directions from
 * AppNavDirections.actions.
 */
package app.navigation2

import androidx.navigation.NavController
import app.navigation.AppNavDirections
import app.navigation.BaseNavigationListener
import app.navigation.navigateIfAvailable
import app.views.ArticleView
import com.jaltevio.domain.model.ArticleUi

class NavControllerRouter : BaseNavigationListener(),
    ArticleView {

    private var navController: NavController? = null

    override fun onNavigate(navController: NavController?) {
        this.navController = navController
    }

    fun getNavController() = navController

    override fun showArticle(
        articleUi: ArticleUi
    ) {
        getNavController()?.let { nav ->
            nav.navigateIfAvailable(
                AppNavDirections.actions.singleArticle(articleUi, null, true)
            )
        }
    }

    /**
     * Goes to the same singleArticle destination as showArticle; the only difference is the third
     * argument, which is false here instead of true.
     */
    override fun showArticleOptions(
        articleUi: ArticleUi
    ) {
        getNavController()?.let { nav ->
            nav.navigateIfAvailable(
                AppNavDirections.actions.singleArticle(articleUi, null, false)
            )
        }
    }

    override fun openArticleLink(topicKey: String, activityTitle: String) {
        getNavController()?.let { nav ->
            nav.navigateIfAvailable(
                AppNavDirections.actions.singleTopic(topicKey, activityTitle)
            )
        }
    }
}

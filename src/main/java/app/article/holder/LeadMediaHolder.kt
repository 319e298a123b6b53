/*
 * Drives the article's lead media view through a controller built once per holder. Construction
 * casts the item view to ArticleDetailLeadMediaView and builds a presenter from the repository,
 * settings provider, and IO and main contexts. It then wraps that presenter in a controller
 * together with the text size provider and navigation. Each bind hands the controller and the
 * current click relay to the view, then binds the article and content. This way the view always
 * works with the relay from the latest bindAll.
 */
package app.article.holder

import android.view.View
import com.jaltevio.article.fragment.leadmedia.ArticleDetailLeadMediaView
import com.jaltevio.article.fragment.leadmedia.LeadMediaController
import com.jaltevio.article.fragment.leadmedia.LeadMediaPresenter
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Content
import di.AppDependencies

class LeadMediaHolder(itemView: View, articleSingletonEntryPoint: AppDependencies) :
    ArticleContentHolder(itemView) {

    private val leadMediaController: LeadMediaController

    init {
        val context = itemView.context
        val leadMediaView = itemView as ArticleDetailLeadMediaView
        val articleRepository = articleSingletonEntryPoint.articleRepository
        val settingsProvider = articleSingletonEntryPoint.settingsProvider
        val ioContext = articleSingletonEntryPoint.ioContext
        val mainContext = articleSingletonEntryPoint.mainContext
        val leadMediaPresenter = LeadMediaPresenter(
            context,
            leadMediaView,
            articleRepository,
            settingsProvider,
            ioContext,
            mainContext
        )
        val textSizeProvider = articleSingletonEntryPoint.textSizeProvider
        val imageCropResolver = articleSingletonEntryPoint.navigation
        leadMediaController = LeadMediaController(
            context,
            leadMediaView,
            leadMediaPresenter,
            textSizeProvider,
            imageCropResolver
        )
    }

    override fun bind(articleUi: ArticleUi, content: Content) {
        val leadMediaView = itemView as ArticleDetailLeadMediaView
        // This runs on every bind, not in init, because clicks is only set by bindAll and can
        // change between binds.
        leadMediaView.initController(leadMediaController, clicks)
        leadMediaView.bind(articleUi, content)
    }
}

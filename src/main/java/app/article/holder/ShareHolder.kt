/*
 * Shows an article cover whose share icon sends a share event. Construction casts the item view to
 * the cover view and attaches both the click listener and a tooltip to the share icon alone. It
 * also builds a share cover binder with default options, navigation and thumbnail size, and bind
 * leaves the drawing to that binder. On click, the title and id type strings are read from the
 * clicked view's resources and sent through the relay.
 */
package app.article.holder

import android.view.View
import androidx.appcompat.widget.TooltipCompat
import app.article.binder.CoverBinder
import app.article.binder.ShareCoverBinder
import app.articledetail2.ArticleDetailEvent
import app.melnolia.FeedbackResourceIds
import app.resource.StringRes2
import app.article.cover.ArticleContentCoverView as ArticleCoverView
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Content
import di.AppDependencies

class ShareHolder(itemView: View, articleSingletonEntryPoint: AppDependencies) :
    ArticleContentHolder(itemView), View.OnClickListener {

    private val coverBinder: CoverBinder

    init {
        val shareIconView = (itemView as ArticleCoverView).getShareIconView()
        shareIconView.setOnClickListener(this)
        // TooltipCompat provides the long-press hint on API levels below 26 as well.
        val tooltipText = itemView.getResources().getString(StringRes2.article_bottom_toolbar_share_tooltip)
        TooltipCompat.setTooltipText(shareIconView, tooltipText)
        val context = itemView.context
        val options = CoverBinder.defaultOptions()
        val imageCropResolver = articleSingletonEntryPoint.navigation
        val thumbnailSize = articleSingletonEntryPoint.flavorConfig.thumbnailSize

        coverBinder = ShareCoverBinder(context, options, imageCropResolver, thumbnailSize)
    }

    override fun bind(articleUi: ArticleUi, content: Content) {
        coverBinder.bind(itemView as ArticleCoverView, articleUi, content)
    }

    /**
     * Only the share icon triggers this; taps elsewhere on the item are not handled by this
     * holder.
     */
    override fun onClick(v: View) {

        val shareArticleTitle = v.context.resources.getString(StringRes2.share_article_title)
        val shareIdType = v.context.resources.getString(FeedbackResourceIds.share_id_type)

        clicks.onNext(ArticleDetailEvent.ShareContentClicked(shareArticleTitle, shareIdType))
    }
}

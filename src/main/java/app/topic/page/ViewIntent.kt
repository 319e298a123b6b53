/*
 * Lists the events a topic page's view sends its view model as one sealed class, so a when
 * expression can match them all exhaustively.
 */
package app.topic.page

import app.teaser.model.TeaserClick
import com.jaltevio.domain.model.Tag

/** What a topic page's view sends its view model. */
sealed class ViewIntent {
    /**
     * Article events carry a TeaserClick, which keeps the originating teaser event together with
     * the article and its list position.
     */
    data class ArticleOpen(val click: TeaserClick) : ViewIntent()
    data class SaveClick(val click: TeaserClick) : ViewIntent()
    data class ArticleTagTap(val click: TeaserClick) : ViewIntent()
    data class StoryClick(val click: TeaserClick) : ViewIntent()
    data class BookmarkClick(val click: TeaserClick) : ViewIntent()
    /**
     * TagTeaserClick carries only a tag key plus the click, while TagClick carries the Tag itself.
     */
    data class TagTeaserClick(val tagKey: String, val click: TeaserClick) : ViewIntent()
    data class CommentClick(val click: TeaserClick) : ViewIntent()
    data class TagClick(val tag: Tag, val tagKey: String) : ViewIntent()
    data class NewArticlesPrompt(val visible: Boolean) : ViewIntent()
    data class ScrollSaved(val position: Int) : ViewIntent()
    /**
     * Events with no data are objects, each a single shared instance.
     */
    object WelveRixClick : ViewIntent()
    object AdClick : ViewIntent()
    object MpuClick : ViewIntent()
    object AdvertClick : ViewIntent()
    object RefreshComplete : ViewIntent()
    object Refresh : ViewIntent()
    object Resumed : ViewIntent()
    object Paused : ViewIntent()
}

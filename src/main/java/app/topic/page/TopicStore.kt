/*
 * Defines the contract of a topic page's store: the intents the page sends in, the state it
 * exposes and the one-off labels it sends back to the view. The three types are nested, so callers
 * name them TopicStore.Intent, TopicStore.State and TopicStore.Label, and they are the type
 * arguments given to d_2.
 */
package app.topic.page

import android.view.View
import app.events.ArticleRequest
import app.navigation.Destination
import app.teaser.ArticleClick
import app.teaser.TeaserItem
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Tag
import com.jaltevio.domain.model.Topic
import com.jaltevio.domain.model.auth.SsoEvent
import g1.d_2

/** The store of one topic page: the page's intents, its state and the labels it sends the view. */
interface TopicStore : d_2<TopicStore.Intent, TopicStore.State, TopicStore.Label> {

    /**
     * Most article intents carry an ArticleClick, so the store gets both the article and its list
     * position from one value.
     */
    sealed class Intent {
        data class OnArticleOpened(val click: ArticleClick) : Intent()
        data class BookmarkClicked(val click: ArticleClick) : Intent()
        data class ArticleTapped(val click: ArticleClick) : Intent()
        data class ArticleInfo(val click: ArticleClick) : Intent()
        /**
         * OnTagOpened carries the Tag itself, while OnTagClicked carries only the tag key together
         * with the click that produced it.
         */
        data class OnTagOpened(val tag: Tag, val tagKey: String) : Intent()
        data class OnArticleSelected(val click: ArticleClick) : Intent()
        data class OnTagClicked(val tagKey: String, val click: ArticleClick) : Intent()
        data class OnViewed(val percentageViewed: Int) : Intent()
        /**
         * The anchor is the view that a bookmark menu opened from this long-click would attach to.
         */
        data class OnBookmarkLongClicked(val click: ArticleClick, val anchor: View) : Intent()
        data class Welverix(val enabled: Boolean) : Intent()
        data class OnLoginResult(val isSubscriptionActive: Boolean) : Intent()
        /**
         * The intents that carry no data are objects, so each one is a single shared instance.
         */
        object AdFree : Intent()
        object WelveRix : Intent()
        object TopicRefresh : Intent()
        object OnResume : Intent()
        object OnPause : Intent()
        object OnDestroy : Intent()
    }

    /** [teaserItems] is null until the first refresh has loaded the page; [isRefreshing] is true until then. */
    data class State(
        val topicKey: String,
        val isFirstTopic: Boolean,
        val isSubscriptionRequired: Boolean,
        val isSubscriptionActive: Boolean,
        val currentTopic: Topic? = null,
        val teaserItems: List<TeaserItem>? = null,
        val adTeaserItems: List<TeaserItem>? = null,
        val popularTagTeaser: TeaserItem.ArticleFeed? = null,
        val isRefreshing: Boolean = true,
    )

    /**
     * Labels are one-off instructions to the view, kept apart from State: navigation, login
     * prompts, bookmark requests, refresh and item-change signals.
     */
    sealed class Label {
        data class OpenArticle(val position: Int, val data: ArticleUi) : Label()
        data class ShowTopic(val click: ArticleClick, val topic: Topic) : Label()
        /**
         * Both fields are nullable, so whatever handles this label must cope with a missing URL or
         * title.
         */
        data class OpenPuzzle(val url: String?, val title: String?) : Label()
        data class ArticleInfo(val click: ArticleClick) : Label()
        /**
         * These two bookmark labels identify the article only by its list position; the menu label
         * also passes the view to anchor the menu to.
         */
        data class BookmarkRequested(val position: Int) : Label()
        data class BookmarkMenuRequested(val position: Int, val anchor: View) : Label()
        data class LoginRequired(val origin: SsoEvent.SsoEventOrigin) : Label()
        data class Navigate(val destination: Destination) : Label()
        data class OpenRequestedArticle(val request: ArticleRequest.Open) : Label()
        /**
         * Carries both the key used to find the topic and the name to display for it.
         */
        data class NavigateToTopic(val tagKey: String, val tagDisplayName: String) : Label()
        object ShowLogin : Label()
        object Refresh : Label()
        object WelveRixOff : Label()
        /**
         * ItemsChanged carries no data; it only signals that the list items changed.
         */
        object ItemsChanged : Label()
    }
}

/*
 * Builds a TopicStore whose behaviour comes from topicExecutor and from a reducer that folds
 * TeaserResult messages into State. createStore wraps its arguments in TopicStoreImpl.
 * TopicStoreImpl delegates d_2 to the object that storeFactory.a returns, given a store name, the
 * autoInit flag, a starting State, a LoadTopicAction, an executor supplier and the reducer. The
 * subscription accessor is read only while the store is built, so the reducer changes
 * isSubscriptionActive only on RefreshAfterSubscription messages.
 */
package app.topic.page

import subscription.SubscriptionRepository as SubscriptionAccessor
import app.teaser.TeaserItem
import app.topic.page.TeaserResult.CommentCountLoaded
import app.topic.page.TeaserResult.RefreshAfterSubscription
import app.topic.page.TeaserResult.TeaserItemsResult
import app.topic.page.TopicStore.Intent
import app.topic.page.TopicStore.Label
import app.topic.page.TopicStore.State
import g1.c_2
import g1.d_2
import g1.g_2
import j1.e_2

class TopicStoreFactory(
    private val storeFactory: g_2,
    private val topicExecutor: TopicExecutor
) {

    fun createStore(
        topicKey: String,
        isFirstTopic: Boolean,
        isSubscriptionRequired: Boolean,
        subscriptionAccessor: SubscriptionAccessor,
        autoInit: Boolean = true
    ): TopicStore = TopicStoreImpl(
        factory = this,
        autoInit = autoInit,
        topicKey = topicKey,
        isFirstTopic = isFirstTopic,
        isSubscriptionRequired = isSubscriptionRequired,
        subscriptionAccessor = subscriptionAccessor
    )

    /**
     * isSubscriptionActive() is called twice, once for the starting State and once for
     * LoadTopicAction, so each of the two takes its own reading of the flag.
     */
    private class TopicStoreImpl(
        factory: TopicStoreFactory,
        autoInit: Boolean,
        topicKey: String,
        isFirstTopic: Boolean,
        isSubscriptionRequired: Boolean,
        subscriptionAccessor: SubscriptionAccessor
    ) : TopicStore, d_2<Intent, State, Label> by factory.storeFactory.a<Intent, RefreshEvent, TeaserResult, State, Label>(
        "TopicStore",
        autoInit,
        State(
            topicKey = topicKey,
            isFirstTopic = isFirstTopic,
            isSubscriptionRequired = isSubscriptionRequired,
            isSubscriptionActive = subscriptionAccessor.isSubscriptionActive()
        ),
        LoadTopicAction(
            topicKey,
            isFirstTopic,
            subscriptionAccessor.isSubscriptionActive()
        ),
        StoreSupplier(factory),
        TopicReducer
    )

    private class StoreSupplier(private val factory: TopicStoreFactory) :
        Function0<TopicExecutor> {
        // Each call returns the same topicExecutor instance that the factory holds, not a new one.
        override fun invoke(): TopicExecutor {
            return factory.topicExecutor
        }
    }

    private object TopicReducer : c_2<State, TeaserResult> {
        override fun State.a(msg: TeaserResult): State {
            // TeaserItemsResult replaces all four teaser fields and clears isRefreshing, while
            // RefreshAfterSubscription changes only the subscription flag and leaves the teasers
            // as they are.
            return when (msg) {
                is TeaserItemsResult -> copy(
                    teaserItems = msg.teaserItems,
                    currentTopic = msg.currentTopic,
                    adTeaserItems = msg.adTeaserItems,
                    popularTagTeaser = msg.popularTagTeaser,
                    isRefreshing = false
                )
                is CommentCountLoaded -> copy().also {
                    // The position counts ArticleTeaser entries only, so with items [ad, article
                    // A, article B], position 1 selects B. A position out of range, or null
                    // teaserItems, changes nothing. The count is written into the article object
                    // in place.
                    teaserItems?.filterIsInstance<TeaserItem.ArticleTeaser>()
                        ?.getOrNull(msg.position)
                        ?.article
                        ?.commentCount = msg.commentCount
                }
                is RefreshAfterSubscription -> copy(
                    isSubscriptionActive = msg.isSubscriptionActive
                )
            }
        }
    }

    private class LoadTopicAction(
        private val topicKey: String,
        private val isFirstTopic: Boolean,
        private val isSubscriptionActive: Boolean
    ) : e_2<RefreshEvent>() {
        /**
         * The event carries the values captured when the store was built, so a later subscription
         * change does not alter it.
         */
        override fun invoke() {
            b(RefreshEvent.TopicRefresh(topicKey, isFirstTopic, isSubscriptionActive))
        }

    }
}

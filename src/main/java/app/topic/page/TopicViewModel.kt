/*
 * Connects a TopicStore to a TopicFragment for the life of a ViewModel. The store is built once,
 * from the given executor and topic settings. bindView passes the store's labels to the view's
 * handleSideEffect and turns the view's events into store Intents through intentMapper. onCleared
 * sends OnDestroy and then disposes the store. provideFactory supplies a ViewModelProvider.Factory
 * that carries the arguments the assisted factory needs.
 */
package app.topic.page

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import subscription.SubscriptionRepository as SubscriptionAccessor
import app.topic.page.TopicStore.Intent
import j1.a
import j1.b
import j1.c
import kotlinx.coroutines.flow.mapNotNull

class TopicViewModel(
    topicExecutor: TopicExecutor,
    private val topicKey: String,
    private val isFirstTopic: Boolean,
    private val isSubscriptionRequired: Boolean,
    val subscriptionAccessor: SubscriptionAccessor
) : ViewModel() {

    /**
     * The store is created during construction, so each TopicViewModel owns exactly one store, and
     * autoInit keeps its default of true.
     */
    private val store = TopicStoreFactory(
        l1.d_2(m1.b()), topicExecutor
    ).createStore(
        topicKey,
        isFirstTopic,
        isSubscriptionRequired,
        subscriptionAccessor
    )

    /**
     * This when has no else, so a new ViewIntent subtype must be mapped here. Objects match by
     * equality, classes by type. The prompt state stays in the view (null: nothing for the store).
     */
    private val intentMapper: (ViewIntent) -> Intent? = { viewIntent ->
        when (viewIntent) {
            is ViewIntent.ArticleOpen -> Intent.OnArticleOpened(viewIntent.click)
            is ViewIntent.SaveClick -> Intent.BookmarkClicked(viewIntent.click)
            is ViewIntent.ArticleTagTap -> Intent.ArticleTapped(viewIntent.click)
            is ViewIntent.StoryClick -> Intent.OnArticleSelected(viewIntent.click)
            is ViewIntent.BookmarkClick -> Intent.BookmarkClicked(viewIntent.click)
            is ViewIntent.TagTeaserClick -> Intent.OnTagClicked(viewIntent.tagKey, viewIntent.click)
            is ViewIntent.CommentClick -> Intent.ArticleInfo(viewIntent.click)
            is ViewIntent.TagClick -> Intent.OnTagOpened(viewIntent.tag, viewIntent.tagKey)
            is ViewIntent.ScrollSaved -> Intent.OnViewed(viewIntent.position)
            is ViewIntent.NewArticlesPrompt -> null
            ViewIntent.WelveRixClick -> Intent.WelveRix
            // These three ad clicks all collapse into one AdFree intent, just as SaveClick and
            // BookmarkClick above both yield BookmarkClicked.
            ViewIntent.AdClick, ViewIntent.MpuClick, ViewIntent.AdvertClick -> Intent.AdFree
            // A finished sync, or a change another page reports, reloads the page from storage.
            ViewIntent.RefreshComplete, ViewIntent.Refresh -> Intent.TopicRefresh
            ViewIntent.Resumed -> Intent.OnResume
            ViewIntent.Paused -> Intent.OnPause
        }
    }

    override fun onCleared() {
        // OnDestroy is passed while the store is still live; dispose comes last.
        store.accept(Intent.OnDestroy)
        store.dispose()
    }

    fun bindView(view: TopicFragment, lifecycle: com.arkivanov.essenty.lifecycle.c_2) {
        // The work in this block is registered against the lifecycle with CREATE_DESTROY. Inside
        // it, the store is linked to the view, labels are forwarded to handleSideEffect, and view
        // events are fed to the store.
        c(lifecycle, f1.c_2.CREATE_DESTROY) {
            b(store).b(view)
            store.a().c { label -> view.handleSideEffect(label) }
            // mapNotNull drops the null that intentMapper returns for NewArticlesPrompt, so that
            // event never reaches the store.
            view.a().mapNotNull(intentMapper).a(store)
        }
    }

    companion object {
        /**
         * The factory captures the arguments, so each create call passes the same topic key, flags
         * and accessor to the assisted factory.
         */
        fun provideFactory(
            assistedFactory: TopicViewModelFactory,
            topicKey: String,
            isFirstTopic: Boolean,
            isSubscriptionRequired: Boolean,
            subscriptionAccessor: SubscriptionAccessor
        ): ViewModelProvider.Factory = ViewModelFactoryImpl(
            assistedFactory,
            topicKey,
            isFirstTopic,
            isSubscriptionRequired,
            subscriptionAccessor
        )

        private class ViewModelFactoryImpl(
            private val assistedFactory: TopicViewModelFactory,
            private val topicKey: String,
            private val isFirstTopic: Boolean,
            private val isSubscriptionRequired: Boolean,
            private val subscriptionAccessor: SubscriptionAccessor
        ) : ViewModelProvider.Factory {
            // modelClass is not consulted: every call builds a TopicViewModel through
            // assistedFactory and casts it to T unchecked.
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                @Suppress("UNCHECKED_CAST")
                return assistedFactory.create(
                    topicKey, isFirstTopic, isSubscriptionRequired, subscriptionAccessor
                ) as T
            }
        }
    }
}

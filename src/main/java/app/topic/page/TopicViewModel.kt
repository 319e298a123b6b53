package app.topic.page

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import subscription.SubscriptionRepository as SubscriptionAccessor
import app.topic.page.TopicStore.Intent2
import j1.a
import j1.b
import j1.c
import kotlinx.coroutines.flow.map

class TopicViewModel(
    topicExecutor: TopicExecutor,
    private val topicKey: String,
    private val isFirstTopic: Boolean,
    private val isSubscriptionRequired: Boolean,
    val subscriptionAccessor: SubscriptionAccessor
) : ViewModel() {

    /**
     * Each view model builds its own store, seeded from this constructor's arguments.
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
     * equality, classes by type.
     */
    private val intentMapper: (ViewIntent) -> Intent2 = { viewIntent ->
        when (viewIntent) {
            is ViewIntent.VisibilityChanged -> Intent2.VisibilityChanged(viewIntent.isVisible)
            is ViewIntent.VideoClicked -> Intent2.VideoClicked(viewIntent.video)
            is ViewIntent.ArticleClicked -> Intent2.ArticleClicked(viewIntent.article)
            is ViewIntent.Scrolled -> Intent2.Scrolled(viewIntent.offset)
            is ViewIntent.BookmarkClicked -> Intent2.BookmarkClicked(viewIntent.article)
            is ViewIntent.ItemShown -> Intent2.ItemShown(viewIntent.item, viewIntent.position)
            is ViewIntent.TagClicked -> Intent2.TagClicked(viewIntent.tag, viewIntent.position)
            is ViewIntent.TopicClicked -> Intent2.TopicClicked(viewIntent.topic, viewIntent.position)
            is ViewIntent.ShareClicked -> Intent2.ShareClicked(viewIntent.article)
            ViewIntent.ScreenViewed -> Intent2.ScreenViewed
            ViewIntent.LoadMore -> Intent2.LoadMore
            ViewIntent.Retry -> Intent2.Retry
            is ViewIntent.Refresh -> Intent2.Refresh
            // The accessor is read when the intent is mapped, so the store gets the current
            // subscription state, not one held by the view.
            ViewIntent.SubscriptionChanged -> Intent2.SubscriptionChanged(subscriptionAccessor.isSubscriptionActive())
            is ViewIntent.AdClicked -> Intent2.AdClicked(viewIntent.ad)
        }
    }

    override fun onCleared() {
        // Cleared is passed while the store is still live; dispose comes last.
        store.accept(Intent2.Cleared)
        store.dispose()
    }

    fun bindView(view: TopicFragment, lifecycle: com.arkivanov.essenty.lifecycle.c_2) {
        c(lifecycle, f1.c_2.CREATE_DESTROY) {
            b(store).b(view)
            store.a().c { label -> view.handleSideEffect(label) }
            view.a().map(intentMapper).a(store)
        }
    }

    companion object {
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
            // modelClass is ignored: the result is always a TopicViewModel and the cast to T is
            // unchecked, so this factory must only be asked for TopicViewModel.
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                @Suppress("UNCHECKED_CAST")
                return assistedFactory.create(
                    topicKey, isFirstTopic, isSubscriptionRequired, subscriptionAccessor
                ) as T
            }
        }
    }
}

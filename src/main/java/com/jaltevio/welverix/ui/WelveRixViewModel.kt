/*
 * Creates the news digest store with Resumed as its bootstrap action and an executor given the
 * repositories, configuration and two dispatchers. attachView connects the store to the fragment.
 * stateOf maps store states onto the screen's smaller state set, sideEffectOf maps store events to
 * side effects, and intentOf maps fragment events to intents. Each mapping drops the cases that
 * have no counterpart. The three handles attachView gets are disposed on destroy, while the store
 * lasts until onCleared.
 */
package com.jaltevio.welverix.ui

import androidx.lifecycle.ViewModel
import app.article.row.ListRow
import app.info.ScreenLayout
import app.observer.Observer2
import app.welverix.WelveRixDataSource
import bookmarks.BookmarksRepository
import com.arkivanov.essenty.lifecycle.Lifecycle
import com.arkivanov.essenty.lifecycle.doOnDestroy
import com.arkivanov.mvikotlin.core.store.SimpleBootstrapper
import com.arkivanov.mvikotlin.main.store.DefaultStoreFactory
import com.arkivanov.mvikotlin.rx.observer
import config2.FeatureConfig
import data.repository.ArticleRepository
import data.repository.TopicRepository
import digeststore.WelveRixStore.SideEffect
import digeststore.WelveRixStore.State
import g1.d_2
import g1.g_2
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import welverix.store.WelveRixAction
import welverix.store.WelveRixExecutor
import welverix.store.WelveRixReducer
import welverix.store.WelveRixStore

/** Holds the news digest store and connects the screen to it while its view exists. */
class WelveRixViewModel @Inject constructor(
    screenLayout: ScreenLayout,
    bookmarksRepository: BookmarksRepository,
    welveRixRepository: WelveRixDataSource,
    remoteConfig: FeatureConfig,
    topicRepository: TopicRepository,
    articleRepository: ArticleRepository,
    ioContext: CoroutineDispatcher,
) : ViewModel() {

    /**
     * The executor always runs on Dispatchers.Main, and only the io dispatcher is injected.
     */
    val store: d_2<WelveRixStore.Intent, WelveRixStore.State, WelveRixStore.Event> = g_2.a(
        DefaultStoreFactory(),
        name = "WelveRixStore",
        initialState = WelveRixStore.State.Loading,
        bootstrapper = SimpleBootstrapper(WelveRixAction.Resumed),
        executorFactory = {
            WelveRixExecutor(
                screenLayout, bookmarksRepository, welveRixRepository, remoteConfig, topicRepository,
                articleRepository, Dispatchers.Main, ioContext
            )
        },
        reducer = WelveRixReducer,
    )

    fun attachView(view: WelveRixFragment, lifecycle: Lifecycle) {
        val states = store.a(observer(onNext = { view.render(stateOf(it)) }))
        val events = store.d(observer(onNext = { event -> sideEffectOf(event)?.let(view::handleSideEffect) }))
        val clicks = view.subscribe(object : Observer2<WelveRixEvent> {
            override fun onNext(value: WelveRixEvent) {
                intentOf(value)?.let(store::accept)
            }

            override fun onComplete() = Unit
        })
        lifecycle.doOnDestroy {
            states.dispose()
            events.dispose()
            clicks.dispose()
        }
    }

    private fun stateOf(state: WelveRixStore.State): State = when (state) {
        WelveRixStore.State.Loading -> State.Loading
        // Empty and Error both render as the screen's Empty state, so an error has no screen of
        // its own here.
        WelveRixStore.State.Empty, is WelveRixStore.State.Error -> State.Empty
        is WelveRixStore.State.Show -> State.Loaded(state.articles)
    }

    /**
     * Navigate and OpenTopic produce no side effect, so nothing on the screen follows them through
     * this path.
     */
    private fun sideEffectOf(event: WelveRixStore.Event): SideEffect? = when (event) {
        is WelveRixStore.Event.OpenArticle -> SideEffect.OpenArticle(event.index)
        is WelveRixStore.Event.Bookmarked -> SideEffect.BookmarkChanged(event.bookmarked)
        is WelveRixStore.Event.Navigate, is WelveRixStore.Event.OpenTopic -> null
    }

    /**
     * SaveClicked needs the article itself, so articleAt looks it up in the current state. A save
     * tap while no list is shown, out of range or on a non-article row sends nothing.
     */
    private fun intentOf(event: WelveRixEvent): WelveRixStore.Intent? = when (event) {
        is WelveRixEvent.WelveRixClicked -> WelveRixStore.Intent.ArticleClicked(event.position)
        is WelveRixEvent.PopularTagClicked -> WelveRixStore.Intent.TopicTapped(event.position)
        is WelveRixEvent.SaveClicked -> articleAt(event.position)?.let { WelveRixStore.Intent.BookmarkToggled(it.articleUi) }
        WelveRixEvent.TryAgain -> WelveRixStore.Intent.Refresh
        WelveRixEvent.Shown, is WelveRixEvent.AdClicked -> null
    }

    /**
     * For example, with a Show state whose articles are [a non-article row, an article], position
     * 1 gives that article, while 0 and 2 give null.
     */
    private fun articleAt(position: Int) =
        (store.state as? WelveRixStore.State.Show)?.articles?.getOrNull(position) as? ListRow.Article

    override fun onCleared() {
        store.dispose()
    }
}

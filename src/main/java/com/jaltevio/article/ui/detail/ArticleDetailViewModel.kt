package com.jaltevio.article.ui.detail

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.articledetail2.ArticleContract
import app.articledetail2.ArticleContract.Action
import app.articledetail2.ArticleDetailEvent
import app.articledetail2.ArticleDetailFragment
import app.articledetail2.ArticleDetailStoreFactory
import app.observer.Observer2
import com.arkivanov.essenty.lifecycle.Lifecycle
import com.arkivanov.essenty.lifecycle.subscribe
import com.arkivanov.mvikotlin.rx.Disposable
import com.arkivanov.mvikotlin.rx.observer
import com.jaltevio.domain.model.ArticleUi
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * The article page's store, for the article and topic in the page's arguments; [bind] connects it
 * to the page while [consumerLifecycle] is started: states and effects to the page, its events to
 * the store.
 */
@HiltViewModel
class ArticleDetailViewModel @Inject constructor(
    arguments: SavedStateHandle,
    storeFactory: ArticleDetailStoreFactory,
) : ViewModel() {

    private val store: ArticleContract = storeFactory.createStore(
        articleUi = requireNotNull(arguments.get<ArticleUi>("articleUi")),
        topicKey = arguments.get<String>("topicKey").orEmpty(),
    ).also { it.reset() }

    fun bind(view: ArticleDetailFragment, consumerLifecycle: Lifecycle) {
        val subscriptions = mutableListOf<Any>()
        var events: app.observer.Disposable? = null
        consumerLifecycle.subscribe(
            // The page's own events (its resume 300 ms after it shows, pause, clicks) reach the store
            // while its view lives; only the states and effects wait for the debounced start.
            onCreate = {
                events = view.subscribeObserver(object : Observer2<ArticleDetailEvent> {
                    override fun onNext(value: ArticleDetailEvent) {
                        toAction(value)?.let(store::accept)
                    }

                    override fun onComplete() = Unit
                })
            },
            onStart = {
                subscriptions += store.states(observer(onNext = view::onStateChanged))
                subscriptions += store.labels(observer(onNext = view::handleSideEffect))
            },
            onStop = {
                subscriptions.forEach {
                    (it as? Disposable)?.dispose()
                    (it as? app.observer.Disposable)?.dispose()
                }
                subscriptions.clear()
            },
            onDestroy = { events?.dispose() },
        )
    }

    private fun toAction(event: ArticleDetailEvent): Action? = when (event) {
        is ArticleDetailEvent.Resume -> Action.Resume(event.displayBlurredBackground)
        is ArticleDetailEvent.Pause -> Action.Pause(event.percentage)
        is ArticleDetailEvent.LoadAds -> Action.LoadAds(event.adapterDelegate, event.currentTopicAdId)
        ArticleDetailEvent.Start -> Action.Start
        ArticleDetailEvent.Stop -> Action.Destroy
        // The page sends Close when it asks for its contents again (Finish effect).
        ArticleDetailEvent.Refresh, ArticleDetailEvent.Close -> Action.Retry
        is ArticleDetailEvent.LeadMediaTagClicked -> Action.LeadMediaTagClicked(event.view)
        ArticleDetailEvent.Back -> Action.Back
        is ArticleDetailEvent.GalleryClicked -> Action.GalleryClicked(event.articleLightContent)
        is ArticleDetailEvent.JwVideoClicked -> Action.JwVideoClicked(event.articleLightContent)
        is ArticleDetailEvent.YouTubeClicked -> Action.YouTubeClicked(event.articleLightContent)
        is ArticleDetailEvent.AuthorsBlockClicked -> Action.AuthorsBlockClicked(event.authors)
        is ArticleDetailEvent.MoreTagsClicked -> Action.MoreTagsClicked(event.tag)
        is ArticleDetailEvent.ShareContentClicked ->
            Action.ShareContentClicked(event.shareArticleTitleString, event.shareIdTypeString)
        // The remove-ads button's trigger is always AD_FREE, the paywall the store's Dismiss effect opens.
        is ArticleDetailEvent.RemoveAdsClicked -> Action.RemoveAdsClicked
        ArticleDetailEvent.CommentsClicked -> Action.CommentsClicked
    }

    override fun onCleared() = store.dispose()
}

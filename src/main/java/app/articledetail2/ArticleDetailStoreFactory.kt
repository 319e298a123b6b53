/*
 * Builds the article detail MVIKotlin store, where the bootstrapper sends a load intent, the
 * shared executor does the work and the reducer folds messages into ArticleState. The returned
 * object passes Store calls to that store and adds reset, which collects ArticleReadyEvent from
 * the global EventBus on the executor's main context. Each such event goes back into the store as
 * a ContentJobProcessDone action. dispose cancels that collection before disposing the store.
 */
package app.articledetail2

import events.AppEvent
import events.EventBus
import com.arkivanov.mvikotlin.core.store.Reducer
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.core.store.StoreFactory
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineBootstrapper
import com.jaltevio.domain.model.ArticleUi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

//ArticleDetail state reducer
object ArticleDetailReducer : Reducer<ArticleContract.ArticleState, ArticleDetailMessage> {
    override fun ArticleContract.ArticleState.reduce(
        msg: ArticleDetailMessage
    ): ArticleContract.ArticleState {
        // Each message replaces only its own fields: ContentsResult swaps the whole list rather
        // than appending to it, and Idle only ever sets isIdle to true, never back to false.
        return when (msg) {
            is ArticleDetailMessage.Idle -> copy(isIdle = true)
            is ArticleDetailMessage.BootstrapMessage -> copy(
                articleUi = msg.articleUi,
                topicKey = msg.topicKey
            )
            is ArticleDetailMessage.ContentsResult -> copy(
                contentList = msg.contents
            )
        }
    }

}


//Dispatches the initial load of the article content
class Bootstrapper(private val articleUi: ArticleUi, private val topicKey: String): CoroutineBootstrapper<ArticleDetailIntent>(){
    override operator fun invoke(){
        // Runs when the store initialises, using the same articleUi and topicKey that seed the
        // initial state.
        dispatch(ArticleDetailIntent.LoadArticleContent(articleUi, topicKey))
    }
}



class ArticleDetailStoreFactory constructor(
    private val storeFactory: StoreFactory,
    private val articleDetailExecutor: ArticleDetailExecutor
) {

    fun createStore(articleUi: ArticleUi, topicKey: String, autoInit: Boolean = true): ArticleContract {
        // With autoInit false the store does not bootstrap until the caller inits it, so the load
        // intent is delayed until then.
        val store: Store<ArticleContract.Action, ArticleContract.ArticleState, ArticleContract.Effect> = storeFactory.create(
                name = "ArticleDetailStore",
                isAutoInit = autoInit,
                initialState = ArticleContract.ArticleState(
                    articleUi = articleUi, topicKey = topicKey
                ),
                bootstrapper = Bootstrapper(articleUi, topicKey),
                executorFactory = {articleDetailExecutor},
                reducer = ArticleDetailReducer,
            )
        return object :
            ArticleContract,
            Store<ArticleContract.Action, ArticleContract.ArticleState, ArticleContract.Effect> by store {

            // Holds the EventBus collection started by reset so that dispose can cancel it; it
            // stays null until reset runs.
            private var job: Job? = null
            override fun reset() {
                job = CoroutineScope(articleDetailExecutor.mainContext).launch {
                    EventBus.events.collect { effectAds ->
                        // Finished content jobs are forwarded to the store as actions
                        if (effectAds is AppEvent.ArticleReadyEvent) {
                            accept(ArticleContract.Action.ContentJobProcessDone(
                                effectAds.articleId,
                                effectAds.error
                            )
                            )
                        }
                    }
                }
            }

            override fun dispose(){
                // Cancelling first stops the collector from calling accept on a store that has
                // already been disposed.
                job?.cancel()
                store.dispose()
            }

        }
    }

}

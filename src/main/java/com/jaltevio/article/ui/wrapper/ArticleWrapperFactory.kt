/*
 * Builds article wrapper stores. createStore makes an ArticleWrapperStore, which passes
 * storeFactory.a a name, an initial State, an init action picked by display mode, the executor and
 * a reducer. It then forwards every contract call to that inner store. The display mode is worked
 * out from whether an article id or article is given, and the same mode seeds both the state and
 * the init action.
 */
package com.jaltevio.article.ui.wrapper

import com.jaltevio.article.ui.wrapper.ArticleWrapperContract.Effect
import com.jaltevio.article.ui.wrapper.ArticleWrapperContract.Intent
import com.jaltevio.domain.model.ArticleUi

internal class ArticleWrapperFactory(
    private val storeFactory: g1.g_2,
    private val articleWrapperExecutor: ArticleWrapperExecutor
) {
    /**
     * Keeps no state of its own; every override below only forwards to the inner store.
     */
    class ArticleWrapperStore(
        factory: ArticleWrapperFactory,
        autoInit: Boolean,
        articleId: String?,
        topicKey: String,
        topicName: String,
        initialPosition: Int,
        isShowingTextResize: Boolean,
        articleUi: ArticleUi?
    ) : ArticleWrapperContract, g1.d_2<Intent, ArticleWrapperContract.State, Effect> {

        /**
         * resolveDisplayMode is called twice with the same arguments, so State.displayMode and the
         * InitAction always agree. The name "ArticlePagerStore" is passed whichever mode is
         * chosen, and the executor lambda returns the factory's single executor instance.
         */
        private val store = factory.storeFactory.a(
            "ArticlePagerStore",
            autoInit,
            ArticleWrapperContract.State(
                articleId = articleId,
                topicKey = topicKey,
                topicName = topicName,
                initialPosition = initialPosition,
                isShowingTextResize = isShowingTextResize,
                articleUi = articleUi,
                displayMode = factory.resolveDisplayMode(articleId, articleUi)
            ),
            InitAction(factory.resolveDisplayMode(articleId, articleUi)),
            { factory.articleWrapperExecutor },
            StateReducer
        )


        override fun a(observer: n1.b<in ArticleWrapperContract.State>): n1.a_2 {
            return store.a(observer)
        }

        override fun b() {
            store.b()
        }

        override val state get() = store.state

        override val isDisposed get() = store.isDisposed

        override fun d(observer: n1.b<in Effect>): n1.a_2 {
            return store.d(observer)
        }

        override fun dispose() {
            store.dispose()
        }

        override fun accept(intent: Intent) {
            store.accept(intent)
        }
    }

    /**
     * autoInit defaults to true. The concrete store is returned under the contract type.
     */
    fun createStore(
        articleId: String?,
        articleUi: ArticleUi?,
        topicKey: String,
        topicName: String,
        initialPosition: Int,
        isShowingTextResize: Boolean,
        autoInit: Boolean = true
    ): ArticleWrapperContract = ArticleWrapperStore(
        factory = this,
        autoInit = autoInit,
        articleId = articleId,
        topicKey = topicKey,
        topicName = topicName,
        initialPosition = initialPosition,
        isShowingTextResize = isShowingTextResize,
        articleUi = articleUi

    )

    /**
     * PAGER is chosen only when both the article id and the article are null. For example, id "42"
     * with a null article gives SINGLE, and so does a null id with a given article.
     */
    private fun resolveDisplayMode(
        articleId: String?,
        articleUi: ArticleUi?
    ): ArticleWrapperContract.DisplayMode {
        return when {
            articleId == null && articleUi == null -> ArticleWrapperContract.DisplayMode.PAGER
            else -> ArticleWrapperContract.DisplayMode.SINGLE
        }
    }

    private class InitAction(
        private val displayMode: ArticleWrapperContract.DisplayMode
    ) : j1.e_2<ArticleWrapperInit>() {
        override fun invoke() {
            // Every mode other than PAGER, which means SINGLE, starts with SingleInit.
            when (displayMode) {
                ArticleWrapperContract.DisplayMode.PAGER -> b(ArticleWrapperInit.PagerInit)
                else -> b(ArticleWrapperInit.SingleInit)
            }
        }
    }

    /**
     * Each message replaces one field through copy and leaves every other field of the state
     * unchanged.
     */
    private object StateReducer :
        g1.c_2<ArticleWrapperContract.State, ArticleWrapperMessage> {
        override fun ArticleWrapperContract.State.a(
            msg: ArticleWrapperMessage
        ): ArticleWrapperContract.State {
            // The when covers every subclass of the sealed message class, so adding a new message
            // type will not compile until a branch is added here.
            return when (msg) {
                is ArticleWrapperMessage.Articles -> copy(articles = msg.articles)
                is ArticleWrapperMessage.SetCurrentPagerPosition -> copy(
                    initialPosition = msg.currentPagerPosition
                )

                ArticleWrapperMessage.LoadingStarted -> copy(isShowingTextResize = true)
                ArticleWrapperMessage.LoadingFinished -> copy(isShowingTextResize = false)
                is ArticleWrapperMessage.SetCurrentArticle -> copy(articleUi = msg.articleUi)
                is ArticleWrapperMessage.SetCurrentTopic -> copy(topic = msg.topic)
            }
        }
    }
}

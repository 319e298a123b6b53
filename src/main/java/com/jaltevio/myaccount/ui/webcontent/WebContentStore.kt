package com.jaltevio.myaccount.ui.webcontent

import androidx.annotation.StringRes
import com.arkivanov.mvikotlin.core.store.Reducer
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.core.store.StoreFactory
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineBootstrapper
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutor
import com.jaltevio.navigation.model.WebContentType
import kotlinx.coroutines.launch
import myaccount.R

/** The web content screen: which page it shows, and what happens as the page loads. */
interface WebContentStore : Store<WebContentEvent, WebContentStore.State, WebContentStore.SideEffect> {

    sealed class State {
        object Empty : State()
        object Ready : State()
        data class Content(@StringRes val toolbarTitleId: Int, val url: String) : State()
    }

    sealed class SideEffect {
        /** Loads the page again. */
        object Reload : SideEffect()
        /** The page has loaded: it shows, and later load errors leave it on screen. */
        object ShowError : SideEffect()
        /** The page failed: the error view shows in its place. */
        object HideContent : SideEffect()
    }

    companion object {
        /** Each page lies at its path under [baseUrl]. */
        fun create(storeFactory: StoreFactory, baseUrl: String): WebContentStore =
            object : WebContentStore, Store<WebContentEvent, State, SideEffect> by storeFactory.create(
                name = "WebContentStore",
                initialState = State.Empty,
                bootstrapper = Ready(),
                executorFactory = { Executor(baseUrl) },
                reducer = Reducer<State, State> { it }
            ) {}

        private fun page(type: WebContentType): Pair<Int, String> = when (type) {
            WebContentType.TERMS_AND_CONDITIONS -> R.string.subscription_terms to "terms-conditions"
            WebContentType.PRIVACY_POLICY -> R.string.subscription_privacy to "privacy-notice"
            WebContentType.ABOUT -> R.string.myaccount_about to "about-us"
            WebContentType.HELP -> R.string.myaccount_help to "help"
        }
    }

    /** Becomes Ready once the screen that created it is attached: the launch runs after the current main-thread task. */
    private class Ready : CoroutineBootstrapper<Unit>() {
        override fun invoke() {
            scope.launch { dispatch(Unit) }
        }
    }

    private class Executor(private val baseUrl: String) :
        CoroutineExecutor<WebContentEvent, Unit, State, State, SideEffect>() {
        override fun executeAction(action: Unit, getState: () -> State) = dispatch(State.Ready)

        override fun executeIntent(intent: WebContentEvent, getState: () -> State) {
            when (intent) {
                is WebContentEvent.Initialized -> {
                    val (title, path) = page(intent.contentType)
                    dispatch(State.Content(title, baseUrl.trimEnd('/') + "/" + path))
                }
                WebContentEvent.Loaded -> publish(SideEffect.ShowError)
                WebContentEvent.Error -> publish(SideEffect.HideContent)
                WebContentEvent.Retry -> publish(SideEffect.Reload)
            }
        }
    }
}

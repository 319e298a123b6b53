/*
 * Holds one web content store for as long as the view model lives, and connects a fragment to it
 * on each lifecycle create. Store states go to the fragment's render, store labels go to its
 * side-effect handler, and the fragment's events go into the store.
 */
package com.jaltevio.myaccount.ui.webcontent

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import app.observer.Observer2
import com.arkivanov.essenty.lifecycle.Lifecycle
import com.arkivanov.essenty.lifecycle.doOnCreate
import com.arkivanov.essenty.lifecycle.doOnDestroy
import com.arkivanov.mvikotlin.main.store.DefaultStoreFactory
import com.arkivanov.mvikotlin.rx.observer
import myaccount.R

class WebContentViewModel(application: Application) : AndroidViewModel(application) {

    private val store = WebContentStore.create(DefaultStoreFactory(), application.getString(R.string.base_url))

    /**
     * The view is bound once its lifecycle is created, that is after onViewCreated has read its
     * arguments, which rendering the Ready state needs.
     */
    fun attach(view: WebContentFragment, lifecycle: Lifecycle) {
        lifecycle.doOnCreate {
            val states = store.states(observer(onNext = view::render))
            val effects = store.labels(observer(onNext = view::handleSideEffect))
            val events = view.subscribe(object : Observer2<WebContentEvent> {
                override fun onNext(value: WebContentEvent) = store.accept(value)
                override fun onComplete() = Unit
            })
            // Only the three subscriptions end here; the store keeps its state for the next view.
            lifecycle.doOnDestroy {
                states.dispose()
                effects.dispose()
                events.dispose()
            }
        }
    }

    override fun onCleared() {
        // The store is disposed only here, because it must outlive each view's lifecycle.
        store.dispose()
    }
}

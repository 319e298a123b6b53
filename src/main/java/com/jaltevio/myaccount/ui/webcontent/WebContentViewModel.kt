package com.jaltevio.myaccount.ui.webcontent

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import app.observer.Observer2
import com.arkivanov.essenty.lifecycle.Lifecycle
import com.arkivanov.essenty.lifecycle.doOnDestroy
import com.arkivanov.mvikotlin.main.store.DefaultStoreFactory
import com.arkivanov.mvikotlin.rx.observer
import myaccount.R

class WebContentViewModel(application: Application) : AndroidViewModel(application) {

    private val store = WebContentStore.create(DefaultStoreFactory(), application.getString(R.string.base_url))

    fun attach(view: WebContentFragment, lifecycle: Lifecycle) {
        val states = store.states(observer(onNext = view::render))
        val effects = store.labels(observer(onNext = view::handleSideEffect))
        val events = view.subscribe(object : Observer2<WebContentEvent> {
            override fun onNext(value: WebContentEvent) = store.accept(value)
            override fun onComplete() = Unit
        })
        lifecycle.doOnDestroy {
            states.dispose()
            effects.dispose()
            events.dispose()
        }
    }

    override fun onCleared() {
        store.dispose()
    }
}

package app.ui

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import app.resources3.CallbackHolder
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.internal.GeneratedComponentManagerHolder

/**
 * Base of the injected activities, in the shape of the Hilt activity bases: it holds the activity
 * component (which its injected fragments reach), injects the activity once before onCreate, and
 * gives view models Hilt's factory. The activity component implements one injector per activity;
 * the one whose method takes this activity's class injects it. MainActivity's BaseActivity builds on it.
 */
abstract class InjectedActivity : CallbackHolder(), GeneratedComponentManagerHolder {
    private val componentManager by lazy { ActivityComponentManager(this) }
    private var injected = false

    override fun componentManager(): ActivityComponentManager = componentManager

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    override fun onCreate(savedInstanceState: Bundle?) {
        injectOnce()
        super.onCreate(savedInstanceState)
    }

    private fun injectOnce() {
        if (injected) return
        injected = true
        val component = generatedComponent()
        injectorFor(component, this)?.invoke(component, this)
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.defaultViewModelProviderFactory)
}

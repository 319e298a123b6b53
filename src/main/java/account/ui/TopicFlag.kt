/*
 * Gives injected dialog fragments a component-backed context, layout inflater and view model
 * factory, and injects each dialog once on its first attach. The injection runs through a
 * reflective lookup on the generated fragment component.
 */
package account.ui

import android.content.Context
import android.content.ContextWrapper
import android.os.Bundle
import android.view.LayoutInflater
import androidx.annotation.LayoutRes
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponentManagerHolder

/**
 * Base of the injected account dialogs, in the shape of app.ui.BaseFragment: a component-backed
 * context, injection once on attach (the fragment component's inject method that takes this
 * dialog's class) and Hilt's view model factory.
 */
abstract class TopicFlag(@LayoutRes layoutId: Int) : DialogFragment(layoutId), GeneratedComponentManagerHolder {
    private val componentManager by lazy { FragmentComponentManager(this) }
    private var contextWrapper: ContextWrapper? = null
    /**
     * Stays true after a detach, so a later re-attach of the same instance does not inject again.
     */
    private var injected = false

    override fun componentManager(): FragmentComponentManager = componentManager

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    override fun getContext(): Context? {
        if (super.getContext() == null) return null
        // Returns null while detached; once attached, it builds the wrapper once and caches it.
        return contextWrapper ?: FragmentComponentManager.createContextWrapper(super.getContext(), this).also { contextWrapper = it }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (injected) return
        injected = true
        // Takes the first method named inject… whose parameter list is exactly this runtime class.
        // A subclass Foo needs inject(Foo); otherwise nothing matches and nothing is injected.
        val component = generatedComponent()
        component.javaClass.methods
            .firstOrNull { it.name.startsWith("inject") && it.parameterTypes.contentEquals(arrayOf(javaClass)) }
            ?.invoke(component, this)
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        // Views inflated by this dialog then resolve their context through the component wrapper.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this))
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)
}

package com.solrodor.news.initializer

import android.content.Context
import androidx.startup.Initializer
import di.AppComponent

/**
 * Not strictly an initializer, must be the dependency of
 * anything that has to use the AppComponent inside the
 * [create] method.
 */
class DependencyGraphInitializer : Initializer<Unit> {

    override fun create(context: Context) {
        // The returned component is ignored. Dependents list this class so that this call runs
        // before theirs.
        AppComponent.get(context)
    }

    override fun dependencies() = emptyList<Class<Initializer<*>>>()
}

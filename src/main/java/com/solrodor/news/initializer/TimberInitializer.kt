/*
 * Plants a new LogTree into Logger at startup; it lists no dependencies, so other initializers can
 * require it to run first.
 */
package com.solrodor.news.initializer

import android.content.Context
import androidx.startup.Initializer
import logging.Logger
import logging.LogTree

class TimberInitializer : Initializer<Unit> {
    override fun create(context: Context) {
        initialize(context)
    }

    override fun dependencies() = emptyList<Class<Initializer<*>>>()

    fun initialize(context: Context) {
        val tree = LogTree()
        Logger.plant(tree)
    }
}

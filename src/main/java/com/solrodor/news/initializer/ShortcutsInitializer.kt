/*
 * Builds a topic shortcut repository that opens MainActivity and wraps it, with the injected
 * dispatcher, in a ShortcutsManager. The manager is started, asked for an update and returned as
 * the startup result.
 */
package com.solrodor.news.initializer

import android.content.Context
import androidx.startup.Initializer
import shortcutmanager.ShortcutsManager
import data.repository.FontProvider
import data.repository.TopicRepository
import com.jaltevio.main.ui.main.MainActivity
import app.shortcuts.TopicShortcutsRepository
import kotlinx.coroutines.CoroutineDispatcher
import di.AppComponent
import javax.inject.Inject

class ShortcutsInitializer : Initializer<ShortcutsManager> {
    @Inject
    lateinit var topicRepository: TopicRepository
    @Inject
    lateinit var ioContext: CoroutineDispatcher
    @Inject
    lateinit var fontRepository: FontProvider

    override fun create(context: Context): ShortcutsManager {
        // Must run first, because the repository below reads the lateinit fields this call fills.
        AppComponent.get(context).inject(this)

        val shortcutsRepository = TopicShortcutsRepository(
            appContext = context,
            fontRepository = fontRepository,
            topicRepository = topicRepository,
            activity = MainActivity::class.java
        )
        val manager = ShortcutsManager(context, shortcutsRepository, ioContext)
        // start is called before update, and both happen before the manager is returned.
        manager.start()
        manager.update()

        return manager
    }

    override fun dependencies() = listOf(
        DependencyGraphInitializer::class.java,
        TimberInitializer::class.java
    )
}

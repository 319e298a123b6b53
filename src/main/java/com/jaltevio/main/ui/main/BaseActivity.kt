package com.jaltevio.main.ui.main

import android.app.Activity
import android.support.v4.media.MediaBrowserCompat
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.navigation.NavigationFlow
import app.resources3.CallbackHolder
import app.ui.injectorFor
import app.ui.util.SnackbarHelper
import app.topic.page.TopicFragment
import dagger.hilt.android.internal.managers.a_2
import podcast.MediaBrowserConnection
import ui.b

/**
 * Base of MainActivity, in the shape of the Hilt activity bases (ArticleWrapperActivityBase): the
 * component manager is built lazily and the activity is injected once, when its context becomes
 * available. The activity component implements one injector per activity; the one whose method
 * takes this activity's class injects it. It also declares the callbacks the screens call on
 * their host.
 */
abstract class BaseActivity : CallbackHolder(), b, MediaBrowserConnection,
    SwipeRefreshLayout.OnRefreshListener, SnackbarHelper.SnackbarCallbacks {

    @Volatile
    private var componentManager: a_2? = null
    private val lock = Any()
    private var injected = false

    init {
        // Dispatched from onCreate, so injected fields are ready for code after super.onCreate.
        addOnContextAvailableListener { inject() }
    }

    fun componentManager(): a_2 =
        componentManager ?: synchronized(lock) {
            componentManager ?: a_2(this).also { componentManager = it }
        }

    override fun O(): Any = componentManager().O()

    protected open fun inject() {
        if (injected) return
        injected = true
        val component = O()
        val method = injectorFor(component, this) ?: return
        method.invoke(component, this)
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = si.a_2.a(this, super.defaultViewModelProviderFactory)

    /** The recycled view pool the topic pages share. */
    abstract var recycledViewPool: RecyclerView.RecycledViewPool?

    abstract fun getCurrentTopicFragment(): TopicFragment?

    abstract fun showNewArticlesButton(topicKey: String)

    abstract fun showNewArticlesButtonHidden(topicKey: String)

    abstract fun showSnackbarMessage(message: String)

    abstract fun showUndoSnackbar(message: String, dismissBtnMessage: String, undoClickListener: View.OnClickListener)

    abstract fun showErrorSnackbar(message: String)

    abstract fun showSnackbar(message: String, btnMessage: String, onButtonClick: View.OnClickListener?)

    abstract fun showPlaybackControls()

    abstract fun showPlaybackControlsWithAnimation()

    abstract fun hidePlaybackControls()

    abstract fun onMiniPlayerConnected()

    abstract fun navigateToFlow(navigationFlow: NavigationFlow)

    abstract override fun getActivity(): Activity

    abstract override fun getMediaBrowser(): MediaBrowserCompat?

    override fun showMessage(message: String) = showSnackbarMessage(message)

    override fun showActionMessage(message: String, actionText: String, listener: View.OnClickListener) =
        showSnackbar(message, actionText, listener)

    override fun showErrorMessage(message: String) = showErrorSnackbar(message)

    /** The media controller is connected: the mini player is told. */
    override fun connect() = onMiniPlayerConnected()

    /** Playback became active: the mini player shows. */
    override fun disconnect() = showPlaybackControls()

    /** Playback stopped or the mini player was closed: it hides. */
    override fun reconnect() = hidePlaybackControls()

    /** A podcast list started playback: the mini player slides in. */
    override fun release() = showPlaybackControlsWithAnimation()
}

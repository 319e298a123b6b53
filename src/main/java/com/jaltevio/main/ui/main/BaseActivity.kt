package com.jaltevio.main.ui.main

import android.app.Activity
import android.support.v4.media.MediaBrowserCompat
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.navigation.NavigationFlow
import app.ui.InjectedActivity
import app.ui.util.SnackbarHelper
import app.topic.page.TopicFragment
import podcast.MediaBrowserConnection

/**
 * Base of MainActivity: the injected activity base (component, injection before onCreate, Hilt's
 * view model factory) with the callbacks the screens call on their host.
 */
abstract class BaseActivity : InjectedActivity(), MediaBrowserConnection,
    SwipeRefreshLayout.OnRefreshListener, SnackbarHelper.SnackbarCallbacks {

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

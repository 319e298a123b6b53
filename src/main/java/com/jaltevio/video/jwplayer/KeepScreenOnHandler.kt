/*
 * Registers itself on the given JW Player for play, pause, complete and error events and switches
 * the window's FLAG_KEEP_SCREEN_ON in response: play sets it, and the other three clear it. The
 * owner calls release when done, which unregisters the same four listeners and clears the flag.
 * With a null player no listener is added, so only release changes the flag.
 */
package com.jaltevio.video.jwplayer

import android.view.Window
import android.view.WindowManager
import com.jwplayer.pub.api.JWPlayer
import com.jwplayer.pub.api.events.CompleteEvent
import com.jwplayer.pub.api.events.ErrorEvent
import com.jwplayer.pub.api.events.PauseEvent
import com.jwplayer.pub.api.events.PlayEvent
import com.jwplayer.pub.api.events.listeners.VideoPlayerEvents
import events.EventType

/** Keeps the window's screen on while the player plays; pause, completion and errors let it go. */
class KeepScreenOnHandler(private val player: JWPlayer?, private val window: Window) :
    VideoPlayerEvents.OnPlayListener,
    VideoPlayerEvents.OnPauseListener,
    VideoPlayerEvents.OnCompleteListener,
    VideoPlayerEvents.OnErrorListener {

    init {
        player?.run {
            addListener(EventType.PLAY, this@KeepScreenOnHandler)
            addListener(EventType.PAUSE, this@KeepScreenOnHandler)
            addListener(EventType.COMPLETE, this@KeepScreenOnHandler)
            addListener(EventType.ERROR, this@KeepScreenOnHandler)
        }
    }

    override fun onPlay(event: PlayEvent) = window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

    override fun onPause(event: PauseEvent) = keepScreenOff()

    override fun onComplete(event: CompleteEvent) = keepScreenOff()

    override fun onError(event: ErrorEvent) = keepScreenOff()

    /** Removes the listeners and lets the screen turn off. */
    fun release() {
        player?.run {
            removeListener(EventType.PLAY, this@KeepScreenOnHandler)
            removeListener(EventType.PAUSE, this@KeepScreenOnHandler)
            removeListener(EventType.COMPLETE, this@KeepScreenOnHandler)
            removeListener(EventType.ERROR, this@KeepScreenOnHandler)
        }
        keepScreenOff()
    }

    /**
     * Clearing a flag that is not set leaves the window unchanged, so a pause after completion or
     * a second release changes nothing.
     */
    private fun keepScreenOff() = window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
}

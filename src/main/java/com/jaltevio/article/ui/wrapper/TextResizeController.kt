/*
 * Keeps a DiscreteSeekBar and the stored text size in step, where bar progress is the size index
 * plus 4. attach must run first, since userPrefManager is lateinit and the bar is read with !!.
 * Each progress change saves the bar's index and emits AppEvent.TextSizeChanged. commit and
 * resetToDefault write an index, reload it into the bar, then detach the listener.
 */
package com.jaltevio.article.ui.wrapper

import com.mardous.discreteseekbar.DiscreteSeekBar
import events.AppEvent
import events.EventBus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.e1_2
import kotlinx.coroutines.launch
import prefs.UserPrefManager

/**
 * Holds the seek bar listener + handles saving, loading, and applying text-resize changes.
 */
class TextResizeController {

    /**
     * Index that applyTextSizeIndex writes; 0 is the default.
     */
    private var textSizeIndex = 0
    /**
     * Last index loaded from prefs; saveChanges skips bar values equal to it.
     */
    private var savedTextSize = 0
    private var textResizeSeekBar: DiscreteSeekBar? = null
    private lateinit var userPrefManager: UserPrefManager

    fun attach(userPrefManager: UserPrefManager, textResizeSeekBar: DiscreteSeekBar) {
        this.userPrefManager = userPrefManager
        this.textResizeSeekBar = textResizeSeekBar
        textResizeSeekBar.setOnProgressChangeListener(progressListener)
    }

    fun commit() {
        // The size the bar shows, not the one the dialog opened with.
        textSizeIndex = textResizeSeekBar!!.progress - 4
        applyTextSizeIndex()
        detach()
    }

    fun resetToDefault() {
        textSizeIndex = 0
        applyTextSizeIndex()
        detach()
    }

    // The seek bar progress is the text size index shifted by 4.
    fun loadSavedSize() {
        savedTextSize = userPrefManager.getTextSize()
        setSeekBarProgress(savedTextSize + 4)
        textSizeIndex = savedTextSize
    }

    fun detach() {
        textResizeSeekBar?.setOnProgressChangeListener(null)
    }

    fun release() {
        detach()
    }

    /**
     * Checks for a change before writing, because loadSavedSize then makes the bar and saved value
     * equal; for example, stored 0 and index 2 force emitting 2.
     */
    private fun applyTextSizeIndex() {
        val textSizeChanged = userPrefManager.getTextSize() != textSizeIndex
        userPrefManager.setTextSize(textSizeIndex)
        loadSavedSize()

        saveChanges(forceApply = textSizeChanged)
    }

    private fun saveChanges(forceApply: Boolean) {
        val newSize = textResizeSeekBar!!.progress - 4
        if (!forceApply && newSize == savedTextSize) return

        userPrefManager.setTextSize(newSize)

        // Launches on a new scope, so saveChanges does not wait for the emit.
        CoroutineScope(e1_2.c()).launch {
            EventBus.emit(AppEvent.TextSizeChanged(newSize))
        }
    }

    private fun setSeekBarProgress(progress: Int) {
        textResizeSeekBar!!.progress = progress
    }

    private val progressListener = object : DiscreteSeekBar.OnProgressChangeListener {
        override fun onStartTrackingTouch(seekBar: DiscreteSeekBar) = Unit
        override fun onStopTrackingTouch(seekBar: DiscreteSeekBar) = Unit
        // Ignores value and fromUser; saveChanges rereads the bar.
        override fun onProgressChanged(seekBar: DiscreteSeekBar, value: Int, fromUser: Boolean) {
            this@TextResizeController.saveChanges(forceApply = false)
        }
    }
}

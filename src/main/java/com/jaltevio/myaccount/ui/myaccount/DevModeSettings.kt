package com.jaltevio.myaccount.ui.myaccount

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Dev mode, switched on by clicking the version [CLICKS_TO_ENABLE] times in a row; a debug build
 * has it on from the start. It lasts for the app's process.
 */
class DevModeSettings(private val isDebug: Boolean) {

    private var clicks = 0

    init {
        if (isDebug) enabled.value = true
    }

    fun isEnabled(): Boolean = enabled.value

    fun enabledFlow(): Flow<Boolean> = enabled

    suspend fun onVersionClicked() {
        if (enabled.value) return
        clicks++
        if (clicks >= CLICKS_TO_ENABLE) enabled.emit(true)
    }

    companion object {
        const val CLICKS_TO_ENABLE = 7
        private val enabled = MutableStateFlow(false)
    }
}

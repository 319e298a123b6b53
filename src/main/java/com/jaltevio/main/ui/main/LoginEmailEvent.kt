package com.jaltevio.main.ui.main

/**
 * The main store's message type (MainExecutor to the reducer).
 */
sealed class LoginEmailEvent {
    object Refresh : LoginEmailEvent()
}

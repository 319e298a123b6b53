package com.jaltevio.main.ui.main

/**
 * Actions the main store's bootstrapper dispatches to MainExecutor.
 */
sealed class MainAction {
    object ViewAppeared : MainAction()
}

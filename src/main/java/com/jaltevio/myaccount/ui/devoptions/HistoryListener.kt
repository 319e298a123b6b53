package com.jaltevio.myaccount.ui.devoptions

/** Taps on a row of the article history. */
interface HistoryListener {
    fun openItem(title: String, url: String)
    fun deleteItem(title: String, url: String)
}

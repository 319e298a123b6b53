/*
 * A single state case that carries the history as parallel URL and title lists.
 */
package com.jaltevio.myaccount.ui.devoptions

sealed class HistoryState {
  data class HistoryDataUpdated(val urls: List<String>, val titles: List<String>): HistoryState()
}

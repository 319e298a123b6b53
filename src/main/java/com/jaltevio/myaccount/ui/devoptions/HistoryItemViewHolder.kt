/*
 * Shows one history entry's title and URL and forwards row taps and delete taps to the optional
 * HistoryListener, passing the text currently in both fields; with no listener set, taps do
 * nothing.
 */
package com.jaltevio.myaccount.ui.devoptions

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.jaltevio.myaccount.databinding.ItemHistoryBinding

class HistoryItemViewHolder(private val binding: ItemHistoryBinding) : RecyclerView.ViewHolder(binding.root) {

  var listener: HistoryListener? = null

  val title: String
    get() = binding.titleField.text.toString()

  private val url: String
    get() = binding.urlField.text.toString()

  fun setTitle(title: String?) {
    binding.titleField.setText(title)
  }

  fun setUrl(url: String?) {
    binding.urlField.setText(url)
  }

  init {
    // Set once per holder; the listener is read at click time, so it can be assigned after
    // construction.
    itemView.setOnClickListener(::onItemClick)
    binding.deleteButton.setOnClickListener(::onDeleteClick)
  }

  private fun onItemClick(view: View) {
    listener?.openItem(title, url)
  }

  private fun onDeleteClick(view: View) {
    listener?.deleteItem(title, url)
  }
}

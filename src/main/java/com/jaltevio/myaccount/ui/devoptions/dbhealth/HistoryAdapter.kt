/*
 * Adapts DbHealthRow items into RecyclerView rows; the owner assigns rows and must notify the
 * adapter itself. A row with a null value is drawn as a section heading: the value is hidden, the
 * title uses a larger style and it gets a larger top margin. Otherwise the value is shown, with a
 * body-style title and the normal margin.
 */
package com.jaltevio.myaccount.ui.devoptions.dbhealth

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.jaltevio.myaccount.databinding.ItemDbHealthRowBinding
import qb.DbHealthRow
import sharedui.R

class HistoryAdapter : RecyclerView.Adapter<HistoryAdapter.RowViewHolder>() {

  var rows: List<DbHealthRow> = emptyList()

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowViewHolder {
    val binding =
      ItemDbHealthRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    return RowViewHolder(binding)
  }

  override fun onBindViewHolder(holder: RowViewHolder, position: Int) {
    holder.bind(rows[position])
  }

  override fun getItemCount(): Int = rows.size

  class RowViewHolder(private val binding: ItemDbHealthRowBinding)
    : RecyclerView.ViewHolder(binding.root) {

    fun bind(row: DbHealthRow) {
      binding.tvTitle.text = row.title

      if (row.value == null) {
        // INVISIBLE rather than GONE keeps the value's space in the layout.
        binding.tvValue.visibility = View.INVISIBLE
        // Both branches set the style and margin because holders are recycled, so a holder that
        // showed a heading must be reset when it shows a value row.
        TextViewCompat.setTextAppearance(
          binding.tvTitle, androidx.appcompat.R.style.TextAppearance_AppCompat_Title
        )
        (binding.tvTitle.layoutParams as ConstraintLayout.LayoutParams).topMargin =
          itemView.context.resources.getDimensionPixelSize(R.dimen.viewMarginLarge)
      } else {
        binding.tvValue.visibility = View.VISIBLE
        binding.tvValue.text = row.value
        TextViewCompat.setTextAppearance(
          binding.tvTitle, androidx.appcompat.R.style.TextAppearance_AppCompat_Body2
        )
        (binding.tvTitle.layoutParams as ConstraintLayout.LayoutParams).topMargin =
          itemView.context.resources.getDimensionPixelSize(R.dimen.viewMargin)
      }
    }
  }
}

/*
 * Contract for a teaser grid adapter: it maps each placeholder to an integer view type and a span
 * size, and builds view holders either from a view type or around an existing presenter.
 */
package app.teaser.adapter

import android.view.View
import android.view.ViewGroup
import app.teaser.TeaserPlaceholder
import app.teaser.adapter.BaseViewHolder as TeaserViewHolder
import app.teaser.presenter.TeaserPresenter

interface TeaserViewContract {
    val spanCount: Int
    val maxSpanCount: Int

    fun getItemViewType2(teaserItem: TeaserPlaceholder): Int
    fun getItemSpanSize(teaserItem: TeaserPlaceholder): Int
    fun createViewHolder(parent: ViewGroup, viewType: Int): TeaserViewHolder
    fun createPresenterViewHolder(parent: View, presenter: TeaserPresenter): TeaserViewHolder
}

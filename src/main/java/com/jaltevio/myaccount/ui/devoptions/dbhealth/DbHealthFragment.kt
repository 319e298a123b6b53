/*
 * Shows database health rows in a list and turns button taps into events in an MVI loop. In
 * onViewCreated the view model receives this fragment, which is both the state Consumer and the
 * event Observable, together with the view lifecycle. Refresh, clear and share taps each emit one
 * event, and share carries the rows now in the adapter. A loaded state with an empty list shows a
 * could-not-refresh toast and keeps the old rows, while a non-empty list replaces them.
 * handleSideEffect has one case, which emails the report text.
 */
package com.jaltevio.myaccount.ui.devoptions.dbhealth

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.arkivanov.essenty.lifecycle.essentyLifecycle
import com.jaltevio.myaccount.R
import com.jaltevio.myaccount.databinding.FragmentDbHealthBinding
import com.jaltevio.myaccount.ui.devoptions.dbhealth.DbHealthContract.DbHealthEffect
import com.jaltevio.myaccount.ui.devoptions.dbhealth.DbHealthContract.DbHealthState
import qb.DbHealthRow
import email.sendEmail
import mvi.Consumer
import mvi.Observable
import app.observer.Disposable
import app.observer.Observer2
import relay.ClickRelay
import relay.create as relay
import app.ui.BaseFragment
import app.ui.util.ToolbarStyler
import viewbinding.viewBinding

class DbHealthFragment : BaseFragment(R.layout.fragment_db_health),
  Consumer<DbHealthState>, Observable<DbHealthFragment.DbHealthEvent> {

  private val binding by viewBinding(this, FragmentDbHealthBinding::bind)
  /**
   * Lazy and held by the fragment, so the same adapter is reused when the view is recreated.
   */
  private val adapter by lazy { HistoryAdapter() }
  private val events: ClickRelay<DbHealthEvent> = relay()
  private val viewModel: DbHealthViewModel by viewModels()

  private fun navigateBack(@Suppress("UNUSED_PARAMETER") v: View) {
    findNavController().popBackStack()
  }

  private fun onRefreshClick(@Suppress("UNUSED_PARAMETER") v: View) {
    sendEvent(DbHealthEvent.RefreshRequested)
  }

  private fun onClearClick(@Suppress("UNUSED_PARAMETER") v: View) {
    sendEvent(DbHealthEvent.ClearRequested)
  }

  private fun onShareClick(@Suppress("UNUSED_PARAMETER") v: View) {
    // Before any non-empty load this sends an empty list.
    sendEvent(DbHealthEvent.ShareClicked(adapter.rows))
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Tied to the view lifecycle, so the binding follows view creation and destruction rather than
    // the fragment's.
    viewModel.bind(this, viewLifecycleOwner.essentyLifecycle())
    setupRecyclerView()
    bindButtons()
    setupToolbar()
  }

  private fun setupRecyclerView() {
    binding.rvDbHealth.apply {
      layoutManager = LinearLayoutManager(requireActivity())
      adapter = this@DbHealthFragment.adapter
    }
  }

  private fun bindButtons() {
    binding.btnRefresh.setOnClickListener(this::onRefreshClick)
    binding.btnClear.setOnClickListener(this::onClearClick)
    binding.btnShare.setOnClickListener(this::onShareClick)
  }

  private fun setupToolbar() {
    (activity as AppCompatActivity).setSupportActionBar(binding.tbDbHealth)
    ToolbarStyler.applyTitleStyle(
      binding.tbDbHealth, requireContext(),
      getString(R.string.developer_options_db_health_title)
    )
    binding.tbDbHealth.setNavigationOnClickListener(this::navigateBack)
  }

  override fun render(model: DbHealthState) {
    when (model) {
      // Loading changes nothing on screen and leaves the current rows showing.
      DbHealthState.LoadingState -> {}
      is DbHealthState.LoadedState -> showRows(model.dbHealthRows)
    }
  }

  private fun shareReport(report: String) {
    // The subject reads as the app name followed by " - DB Health".
    val subject = "${requireActivity().resources.getString(sharedui.R.string.app_name)} - DB Health"
    sendEmail(requireActivity(), subject, report)
  }

  private fun showRows(dbHealthRows: List<DbHealthRow>) {
    if (dbHealthRows.isEmpty()) {
      Toast.makeText(
        requireActivity(),
        requireActivity().getString(R.string.developer_options_db_health_could_not_refresh),
        Toast.LENGTH_SHORT
      )
        .show()
    } else {
      adapter.rows = dbHealthRows
      // The adapter does not notify on assignment, so the whole list is rebound here.
      adapter.notifyDataSetChanged()
      Toast.makeText(
        requireActivity(),
        requireActivity().getString(R.string.developer_options_db_health_refreshed),
        Toast.LENGTH_SHORT
      )
        .show()
    }

  }

  fun sendEvent(event: DbHealthEvent) {
    events.onNext(event)
  }

  fun handleSideEffect(sideEffect: DbHealthEffect) {
    when (sideEffect) {
      is DbHealthEffect.SendEmail -> {
        shareReport(sideEffect.content)
      }
    }
  }

  /**
   * Observers receive every event pushed through sendEvent.
   */
  override fun subscribe(observer: Observer2<DbHealthEvent>): Disposable = events.subscribe(observer)

  sealed class DbHealthEvent {
    object RefreshRequested : DbHealthEvent()
    object ClearRequested : DbHealthEvent()
    data class ShareClicked(val dbHealthRows: List<DbHealthRow>) : DbHealthEvent()
  }
}

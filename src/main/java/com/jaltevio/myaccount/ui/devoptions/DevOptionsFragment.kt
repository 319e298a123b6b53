/*
 * Lets a developer open an article from a typed reference, keeps each accepted reference with its
 * title in a history list, and offers navigation to the DB health and remote config screens. The
 * open button first asks the history store to add the entry, and only an accepted entry refreshes
 * the list and opens the article. The list is rebuilt from the store's titles and URLs paired by
 * position. The fragment is also the listener that every row holder calls back to open or delete
 * an entry.
 */
package com.jaltevio.myaccount.ui.devoptions

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.BaseFragment
import com.jaltevio.myaccount.R
import com.jaltevio.myaccount.databinding.FragmentDevOptionsBinding
import com.jaltevio.myaccount.databinding.ItemHistoryBinding
import routing.navigateIfAvailable
import viewbinding.viewBinding

/**
 * Developer options: open an article by its link or id (kept in the history), and the DB health
 * and remote config screens.
 */
class DevOptionsFragment : BaseFragment(R.layout.fragment_dev_options), HistoryListener {

    private val binding by viewBinding(FragmentDevOptionsBinding::bind)
    /**
     * Lazy because requireContext only works once the fragment is attached; the store is first
     * built in onViewCreated.
     */
    private val history by lazy { UrlHistoryStore(requireContext()) }
    /**
     * Built with the fragment rather than the view, and set on the list again each time the view
     * is created.
     */
    private val adapter = HistoryListAdapter()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.tbDevOptions.setNavigationOnClickListener { findNavController().popBackStack() }
        binding.rvHistory.layoutManager = LinearLayoutManager(requireContext())
        binding.rvHistory.adapter = adapter
        binding.btnOpenArticle.setOnClickListener {
            // Only the reference is trimmed; the title is stored exactly as typed.
            val reference = binding.etArticle.text.toString().trim()
            // When addEntry returns false, the list stays unchanged, nothing opens and a toast
            // reports the reference as invalid.
            if (history.addEntry(reference, binding.etTitle.text.toString())) {
                showHistory()
                openArticle(reference)
            } else {
                Toast.makeText(requireContext(), R.string.developer_options_invalid_article, Toast.LENGTH_SHORT).show()
            }
        }
        binding.btnDbHealth.setOnClickListener {
            findNavController().navigateIfAvailable(ActionOnlyNavDirections(R.id.actionToDbHealth))
        }
        binding.btnRemoteConfig.setOnClickListener {
            findNavController().navigateIfAvailable(ActionOnlyNavDirections(R.id.actionToRemoteConfig))
        }
        showHistory()
    }

    private fun showHistory() {
        // zip pairs titles and URLs by index and stops at the shorter list, so titles [a, b] with
        // URLs [x] give the single row (a, x).
        adapter.entries = history.loadTitles().zip(history.loadUrls())
        // The whole entries list is replaced, so every row is redrawn.
        adapter.notifyDataSetChanged()
    }

    /** A link goes through the app's link handling; an id opens the article from the launcher. */
    private fun openArticle(reference: String) {
        val context = requireContext()
        // When UrlHistoryStore.matches accepts the reference, it goes as an id extra on the app's
        // launch intent; when that intent is null, nothing starts.
        val intent = if (UrlHistoryStore.matches(reference)) {
            context.packageManager.getLaunchIntentForPackage(context.packageName)
                ?.putExtra(EXTRA_ARTICLE_ID, reference) ?: return
        } else {
            // Any other reference becomes a VIEW intent restricted to this app's package, so only
            // the app's own activities can receive it.
            Intent(Intent.ACTION_VIEW, Uri.parse(reference)).setPackage(context.packageName)
        }
        startActivity(intent)
    }

    /**
     * The title is ignored; the row opens by its stored URL.
     */
    override fun openItem(title: String, url: String) = openArticle(url)

    override fun deleteItem(title: String, url: String) {
        // removeEntry takes the URL first and the title second, the reverse of addEntry's order.
        history.removeEntry(url, title)
        showHistory()
    }

    private inner class HistoryListAdapter : RecyclerView.Adapter<HistoryItemViewHolder>() {
        var entries: List<Pair<String, String>> = emptyList()

        /**
         * Every new holder gets the fragment as its listener, so row taps reach openItem and
         * deleteItem.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = HistoryItemViewHolder(
            ItemHistoryBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        ).apply { listener = this@DevOptionsFragment }

        override fun getItemCount() = entries.size

        override fun onBindViewHolder(holder: HistoryItemViewHolder, position: Int) {
            holder.setTitle(entries[position].first)
            holder.setUrl(entries[position].second)
        }
    }

    companion object {
        /**
         * Key under which the article id travels in the launch intent.
         */
        const val EXTRA_ARTICLE_ID = "articleID"
    }
}

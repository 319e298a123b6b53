/*
 * Lists the bookmarked articles and lets the user remove them. The view model's article flow feeds
 * an adapter and the empty view. The adapter reports the marked articles after each new list and
 * each long press, and that decides whether the delete button shows. Pressing delete passes the
 * marked articles to the view model, whose list then changes through its own flow.
 */
package com.jaltevio.bookmarks.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.config2.FlavorConfig
import app.crop.ImageCropResolver
import app.dateformat.DateFormatter
import app.discover.res.DiscoverIds
import app.views.ArticleView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.jaltevio.domain.model.ArticleUi
import com.mippin.android.bw.m1170.R
import config2.FeatureConfig
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * The bookmarked articles. A tap opens one; a long press marks it for removal and the delete
 * button removes the marked bookmarks.
 */
class BookmarksFragment : HiltBookmarksFragmentBase(R.layout.fragment_bookmarks) {

    @Inject lateinit var imageCropResolver: ImageCropResolver
    @Inject lateinit var featureConfig: FeatureConfig
    /**
     * Opens the article whose row is tapped.
     */
    @Inject lateinit var articleView: ArticleView
    /**
     * Formats each row's date in the adapter.
     */
    @Inject lateinit var dateFormatter: DateFormatter
    @Inject lateinit var flavorConfig: FlavorConfig

    private val viewModel by viewModels<BookmarksViewModel>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val delete = view.findViewById<FloatingActionButton>(DiscoverIds.btnDelete)
        val empty = view.findViewById<View>(DiscoverIds.clEmptyContentContainer)
        // onMarked shows the delete button only while at least one article is marked.
        val adapter = BookmarksAdapter(
            onOpen = { articleView.showArticle(it) },
            onMarked = { marked -> delete.visibility = if (marked.isEmpty()) View.GONE else View.VISIBLE },
        )
        view.findViewById<RecyclerView>(DiscoverIds.rvFollowedContent).apply {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
        }
        delete.setOnClickListener {
            viewModel.remove(adapter.marked())
            // Hidden at once, before the updated list arrives.
            delete.visibility = View.GONE
        }
        // Collected on the view lifecycle's scope, so collection stops with the view.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.articles.collect {
                adapter.submit(it)
                empty.visibility = if (it.isEmpty()) View.VISIBLE else View.GONE
            }
        }
        // load cancels any earlier load, so recreating the view does not add a second collector in
        // the view model.
        viewModel.load()
    }

    private inner class BookmarksAdapter(
        private val onOpen: (ArticleUi) -> Unit,
        private val onMarked: (List<ArticleUi>) -> Unit,
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private var articles: List<ArticleUi> = emptyList()

        fun submit(list: List<ArticleUi>) {
            articles = list
            notifyDataSetChanged()
            // Reports the marks after each new list, so the delete button matches the new
            // articles.
            onMarked(marked())
        }

        /**
         * Marks live in each ArticleUi's isSelectedToRemove flag, not in the adapter.
         */
        fun marked() = articles.filter { it.isSelectedToRemove }

        override fun getItemCount() = articles.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_2, parent, false)
        ) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val article = articles[position]
            holder.itemView.findViewById<TextView>(android.R.id.text1).text = article.headline
            holder.itemView.findViewById<TextView>(android.R.id.text2).text = dateFormatter.format(article.date)
            holder.itemView.isActivated = article.isSelectedToRemove
            holder.itemView.setOnClickListener { onOpen(article) }
            holder.itemView.setOnLongClickListener {
                // Flips the flag on the article object and rebinds its row to update the activated
                // look. Returning true consumes the long press, so the tap handler does not also
                // open the article.
                article.isSelectedToRemove = !article.isSelectedToRemove
                notifyItemChanged(holder.bindingAdapterPosition)
                onMarked(marked())
                true
            }
        }
    }
}

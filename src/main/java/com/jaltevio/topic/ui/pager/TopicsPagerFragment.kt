package com.jaltevio.topic.ui.pager

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.DiffUtil
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.topic.page.TopicFragment
import app.ui.BaseFragment
import com.google.android.material.tabs.TabLayoutMediator
import com.jaltevio.domain.model.Topic
import com.jaltevio.topic.R
import com.jaltevio.topic.databinding.FragmentTopicsPagerBinding
import kotlinx.coroutines.launch
import podcast.PodcastsListFragment
import viewbinding.viewBinding

/**
 * The My News flow's first screen: one tab and one TopicFragment page per topic the pager store
 * loads (a podcast topic's page is its PodcastsListFragment, as on its single topic page); the topics are read again each time the
 * view is made over topics already loaded.
 */
class TopicsPagerFragment : BaseFragment(R.layout.fragment_topics_pager) {

    private val binding by viewBinding(FragmentTopicsPagerBinding::bind)
    private val viewModel by viewModels<TopicsPagerViewModel>()

    var viewPager: ViewPager2? = null
        private set
    var pagerAdapter: TopicsPagerAdapter? = null
        private set

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val adapter = TopicsPagerAdapter(this)
        binding.vpTopics.adapter = adapter
        TabLayoutMediator(binding.tlTopics, binding.vpTopics) { tab, position ->
            tab.text = adapter.topics[position].name
        }.attach()
        binding.vpTopics.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                adapter.topics.getOrNull(position)?.let { viewModel.accept(TopicsPagerIntent.TrackTopicIntent(it.key, it.name)) }
            }
        })
        viewPager = binding.vpTopics
        pagerAdapter = adapter
        // Topics followed or dropped elsewhere (discover, a topic's page) show when My News comes back; the
        // first view's topics come from the store's own start.
        if (viewModel.state is TopicsPagerState.LoadedState) viewModel.accept(TopicsPagerIntent.SoftRefreshIntent)
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.states.collect { render(it, adapter) }
            }
        }
    }

    private fun render(state: TopicsPagerState, adapter: TopicsPagerAdapter) {
        binding.pbTopics.visibility = if (state is TopicsPagerState.LoadingState) View.VISIBLE else View.GONE
        binding.tvTopicsError.visibility = if (state is TopicsPagerState.ErrorState) View.VISIBLE else View.GONE
        if (state is TopicsPagerState.LoadedState) adapter.submit(state.topics)
    }

    override fun onDestroyView() {
        viewPager = null
        pagerAdapter = null
        super.onDestroyView()
    }

    /** Pages keyed by each topic's numeric id, so ViewPager2 tags them "f" + that id. */
    class TopicsPagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {
        var topics: List<Topic> = emptyList()
            private set

        /** Only pages of topics added or dropped change: ViewPager2 fails when a shown page is bound again. */
        fun submit(newTopics: List<Topic>) {
            val old = topics
            topics = newTopics
            DiffUtil.calculateDiff(object : DiffUtil.Callback() {
                override fun getOldListSize() = old.size
                override fun getNewListSize() = newTopics.size
                override fun areItemsTheSame(oldPosition: Int, newPosition: Int) = old[oldPosition].numericId == newTopics[newPosition].numericId
                override fun areContentsTheSame(oldPosition: Int, newPosition: Int) = areItemsTheSame(oldPosition, newPosition)
            }).dispatchUpdatesTo(this)
        }

        fun getItemIdOrNull(position: Int): Long? = topics.getOrNull(position)?.numericId

        override fun getItemCount() = topics.size

        override fun getItemId(position: Int) = topics[position].numericId

        override fun containsItem(itemId: Long) = topics.any { it.numericId == itemId }

        override fun createFragment(position: Int): Fragment = topics[position].let {
            if (it.isPodcast) PodcastsListFragment.newInstance(it.key)
            else TopicFragment.create(it.key, position == 0, it.subscriptionRequired)
        }
    }
}

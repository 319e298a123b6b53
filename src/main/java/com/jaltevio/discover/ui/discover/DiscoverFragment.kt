/*
 * Builds the discover list and wires it to the view model. Switch changes go to setTopicSelected.
 * Row lists from items go into the adapter. Clicks on the followed counts open the followed
 * authors or followed tags screen.
 */
package com.jaltevio.discover.ui.discover

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.ActionOnlyNavDirections
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.discover.res.DiscoverIds
import app.discover.res.DiscoverLayouts
import app.views.SignInView
import discover.data.FollowedCountEvent
import javax.inject.Inject
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Discover: how many authors and tags the user follows, and the topic groups with a switch per
 * topic; switching a topic changes what My News shows.
 */
class DiscoverFragment : HiltDiscoverFragmentBase(DiscoverLayouts.fragment_discover) {

    @Inject
    lateinit var signInView: SignInView

    private val viewModel by viewModels<DiscoverViewModel>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter calls setTopicSelected for each switch change, and the view model saves the
        // change and then reloads the rows.
        val adapter = DiscoverAdapter(viewModel::setTopicSelected)
        view.findViewById<RecyclerView>(DiscoverIds.rvDiscover).apply {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
        }
        // Both collections run in the view's lifecycle scope, so they are cancelled when the view
        // is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            launch { viewModel.items.collect(adapter::submitList) }
            // followedCountClicks emits flows of click events; collectLatest stops collecting the
            // older flow as soon as a newer one arrives.
            adapter.followedCountClicks.collectLatest { clicks ->
                clicks.collect { openFollowed(it) }
            }
        }
        // Because items is a StateFlow, the adapter gets the latest rows whether they load before
        // or after the collector starts.
        viewModel.load()
    }

    private fun openFollowed(event: FollowedCountEvent) {
        val action = when (event) {
            FollowedCountEvent.AuthorsClicked -> DiscoverIds.actionToFollowedAuthors
            FollowedCountEvent.TagsClicked -> DiscoverIds.actionToFollowedTags
        }
        navigateTo(ActionOnlyNavDirections(action))
    }
}

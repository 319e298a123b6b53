package com.jaltevio.discover.ui.followedcontent.authors

import androidx.fragment.app.viewModels
import app.discover.ArticleListViewModel
import app.discover.res.DiscoverStrings
import app.discoverui.DiscoverBaseFragment
import app.list.event.BaseListViewModel

/** The authors the user follows; a switch unfollows one. Its view model comes from the activity's Hilt factory. */
class FollowedAuthorsFragment : DiscoverBaseFragment() {
    override val listViewModel: BaseListViewModel by viewModels<ArticleListViewModel> { requireActivity().defaultViewModelProviderFactory }

    override val emptyText: Int = DiscoverStrings.discover_followed_authors_empty
}

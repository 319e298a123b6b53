/*
 * Shows the followed tags through the shared tags base fragment, with its own view model and its
 * text for an empty list.
 */
package com.jaltevio.discover.ui.followedcontent.tags

import androidx.fragment.app.viewModels
import app.discover.FollowedTagsBaseFragment
import app.discover.res.DiscoverStrings
import app.list.event.BaseListViewModel

/** The tags the user follows; a switch unfollows one. */
class FollowedTagsFragment : FollowedTagsBaseFragment() {
    override val listViewModel: BaseListViewModel by viewModels<FollowedTagsViewModel>()

    override val emptyText: Int = DiscoverStrings.discover_followed_tags_empty
}

package com.jaltevio.discover.ui.followedcontent.tags

import analytics.AnalyticsTracker
import app.list.event.BaseListViewModel
import discover.data.DigestUseCases
import discover.data.ListItem
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow

/** The followed tags: the tag topics the user follows (the authors' list is ArticleListViewModel's). */
class FollowedTagsViewModel @Inject constructor(
    useCases: DigestUseCases,
    ioContext: CoroutineDispatcher,
    analytics: AnalyticsTracker,
) : BaseListViewModel(Dispatchers.Main, ioContext, useCases, analytics) {

    override suspend fun observeArticles(): Flow<List<ListItem>> = repository.getDiscoverableTopics()
}

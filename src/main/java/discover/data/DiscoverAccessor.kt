/*
 * Turns topic and author repository data into list-item flows for a discover/digest screen, and
 * applies selection changes back to those repositories. The read methods take one snapshot from
 * the repositories and wrap it with flowOf or combine. That snapshot is mapped into ListItem or
 * DigestItem rows. The write methods mark each topic selected or unselected through the topic
 * repository and the sync controller, and follow or unfollow authors for author items. They then
 * launch a SyncTask request in the background.
 */
package discover.data

import com.jaltevio.domain.model.Author
import com.jaltevio.domain.model.Topic
import data.repository.AuthorRepository
import data.repository.TopicRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import com.jaltevio.domain.model.TopicGroup
import config.SyncController as NotificationsRepository
import sync.SyncEvent
import sync.SyncTask

class DiscoverAccessor(
    private val topicRepository: TopicRepository,
    private val authorRepository: AuthorRepository,
    private val notificationsRepository: NotificationsRepository
) : DigestUseCases {

    /**
     * Produces one Summary row first. Then, for each group, it adds a Group header, that group's
     * non-mandatory topics as TopicEntry rows, and a Divider. For example, groups with 3 and 0
     * optional topics give 1 + (1+3+1) + (1+0+1) = 8 items.
     */
    private fun buildGroupedItems(
        followedAuthorsCount: Long,
        followedTagsCount: Long,
        topicGroups: List<TopicGroup>
    ) = buildList {
        add(DigestItem.Summary(followedAuthorsCount, followedTagsCount))
        topicGroups.forEach {
            add(it.toGroupItem())
            val topicEntryItems = it.topics
                .filter { it.isNotMandatory }
                .map { it.toTopicItem() }
            addAll(topicEntryItems)
            add(DigestItem.Divider)
        }
    }

    /**
     * Copies this item as a FollowedTopic row, keeping name, key and selected, and stores the
     * author's name in imageUrl.
     */
    private fun ListItem.withAuthor(author: Author) =
        ListItem(
            kind = ListItem.Kind.FollowedTopic,
            name = this.name,
            key = this.key,
            imageUrl = author.name,
            selected = this.selected,
        )

    private fun TopicGroup.toGroupItem() =
        DigestItem.Group(name)

    private fun Topic.toFollowedTopicItem() =
        ListItem(
            kind = ListItem.Kind.FollowedTopic,
            name = this.name,
            key = this.key,
        )

    private fun Topic.toDiscoverableTopicItem() =
        ListItem(
            kind = ListItem.Kind.DiscoverableTopic,
            name = this.name,
            key = this.key,
        )

    private fun Topic.toTopicItem() =
        DigestItem.TopicEntry(
            name = this.name,
            key = this.key,
            icon = this.icon,
            selected = this.isSelected,
        )

    private suspend fun setSelectedItems(items: List<ListItem>, selected: Boolean) {
        // An empty list returns here, so no repository call is made and no sync request is
        // launched.
        if (items.isEmpty()) return

        items.forEach { item ->
            applyTopicSelection(item.key, selected)
            // Only author items also change the author's follow state, using the name the topic
            // repository maps the item key to.
            if (item.isAuthor) {
                val authorName = topicRepository.getAuthorName(item.key)
                authorRepository.setAuthorFollowed(authorName, selected)
            }
        }

        // The sync runs in a new scope on Dispatchers.Default, so this function returns without
        // waiting for it.
        CoroutineScope(Dispatchers.Default).launch {
            SyncTask.sync(SyncEvent.SyncRequest(SyncEvent.SyncType.FOLLOWED))
        }
    }

    private fun applyTopicSelection(key: String, selected: Boolean) {
        // subscribe() starts the Rx write without waiting for it to finish, so runSync may run
        // before the topic change is stored.
        topicRepository.setTopicSelected(key, selected).subscribe()
        notificationsRepository.runSync(key, selected)
    }

    private fun setTopicSelectedSync(item: DigestItem.TopicEntry) {
        applyTopicSelection(item.key, item.selected)
        CoroutineScope(Dispatchers.Default).launch {
            SyncTask.sync(SyncEvent.SyncRequest(SyncEvent.SyncType.DISCOVER))
        }
    }

    /**
     * Both lists are read once when this is called, so the flow emits a single list. A topic item
     * is replaced through withAuthor only when its key resolves to a name found in the map;
     * otherwise it is kept unchanged.
     */
    override suspend fun getFollowedAuthors() =
        combine(
            flowOf(topicRepository.getTopicsWithSelection().map { it.toFollowedTopicItem() }),
            flowOf(authorRepository.getAuthors().associateBy { it.id }),
        ) { items, authorsByName ->
            {
                if (items.isEmpty())
                    emptyList<ListItem>()
                else {
                    items.map {
                        val authorName = topicRepository.getAuthorName(it.key)
                        val author = authorsByName[authorName]
                        if (author != null) it.withAuthor(author) else it
                    }
                }
            }
        }.flatMapLatest { it.asFlow() }

    /**
     * All three Rx results are awaited before the flow is built, so the single emitted list
     * reflects one snapshot. The first count is passed as the followed-authors count and the
     * second as the followed-tags count.
     */
    override suspend fun getTopics() =
        combine(
            flowOf(topicRepository.observeSelectedCount().await()),
            flowOf(topicRepository.observeUnselectedCount().await()),
            flowOf(topicRepository.observeAuthorTopics().await()),
        ) { authorsCount, tagsCount, topics ->
            { buildGroupedItems(authorsCount, tagsCount, topics) }
        }.flatMapLatest { it.asFlow() }

    override suspend fun getDiscoverableTopics() =
        flowOf(topicRepository.getAllTopics().map { it.toDiscoverableTopicItem() })

    override suspend fun selectItems(items: List<ListItem>) {
        setSelectedItems(items, true)
    }

    override suspend fun deselectItems(items: List<ListItem>) {
        setSelectedItems(items, false)
    }

    /**
     * Uses the entry's own selected value and requests a DISCOVER sync, unlike selectItems and
     * deselectItems, which request FOLLOWED.
     */
    override fun setTopicSelected(item: DigestItem.TopicEntry) {
        setTopicSelectedSync(item)
    }

}

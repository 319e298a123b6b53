package discover.data

import kotlinx.coroutines.flow.Flow

/** What the discover and followed-content screens read and change. */
interface DigestUseCases {
    suspend fun getFollowedAuthors(): Flow<List<ListItem>>
    suspend fun getTopics(): Flow<List<DigestItem>>
    suspend fun getDiscoverableTopics(): Flow<List<ListItem>>
    suspend fun selectItems(items: List<ListItem>)
    suspend fun deselectItems(items: List<ListItem>)
    fun setTopicSelected(item: DigestItem.TopicEntry)
}

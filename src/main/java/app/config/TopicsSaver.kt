/*
 * Saves the topic configuration from a config response. saveAll runs four steps in sequence:
 * replace the stored topics, remove groups missing from topicsOrder, recreate tables when no topic
 * is selected, and update the top-stories count. Topics are flattened from every group and
 * filtered. Podcast keys are dropped unless flavorConfig.isNightModeDefault is true. The rest are
 * reordered to follow topicsOrder, and any topic not named there is dropped.
 */
package app.config

import android.database.sqlite.SQLiteDatabase
import app.article.cache.TopicStore
import app.config2.FlavorConfig
import com.jaltevio.news.remote.model.ConfigResponseDto
import com.jaltevio.news.remote.model.ConfigResponseDto.GroupInfo
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.Observable
import logging.Logger
import entity.TopicDb

class TopicsSaver(
    private val tacoHelper: TopicStore,
    private val flavorConfig: FlavorConfig,
    private val topStoriesArticlesCountUpdater: TopStoriesUpdater) {

    /**
     * Each step starts only after the previous one completes, and an error stops the remaining
     * steps.
     */
    fun saveAll(db: SQLiteDatabase, configResponseDto: ConfigResponseDto): Completable {
        return Completable.concatArray(
                createSaveTopicsCompletable(db, configResponseDto),
                createSaveOrderCompletable(db, configResponseDto),
                ensureTopicsSeededCompletable(db),
                updateTopStoriesCount(db))
    }

    /**
     * Blocks the calling thread until the list is built; the groups are read synchronously from
     * the response.
     */
    fun getOrderedTopics(configResponseDto: ConfigResponseDto): List<TopicDb> {
        return Observable.fromIterable(configResponseDto.topicGroups)
            .flatMap { group -> mapGroupToTopics(group) }
            .toList()
            .map { allTopics -> orderTopics(configResponseDto.topicsOrder, allTopics) }
            .blockingGet()
    }

    /**
     * Keeps group keys in first-seen order, e.g. ids (news,a),(news,b),(sport,c) give [news,
     * sport].
     */
    fun getTopicsOrderKeys(topics: List<ConfigResponseDto.TopicId>?): MutableList<String> =
            Observable.fromIterable(topics)
                    .map { it.topicGroupKey }
                    .distinct()
                    .toList()
                    .blockingGet()

    private fun orderTopics(topicsOrder: List<ConfigResponseDto.TopicId>, topicDbList: List<TopicDb>): List<TopicDb> {
        // associateBy keeps the last topic for any duplicate key.
        val topicDbMap = topicDbList.associateBy { db -> db.getKey() }
        val orderedTopics = mutableListOf<TopicDb>()

        topicsOrder.forEach { id ->
            val topic = topicDbMap["${id.topicGroupKey}_${id.topicKey}"]
            topic?.let {
                orderedTopics.add(it)
            }
        }

        return orderedTopics
    }

    private fun mapGroupToTopics(group: GroupInfo): Observable<TopicDb> {
        return Observable.fromIterable(group.topics)
                .filter { topic: GroupInfo.TopicInfo -> shouldIncludeTopic(topic) }
                .map { topic -> TopicStore.fromTopicInfo(group.key, topic) }
    }

    private fun shouldIncludeTopic(topic: GroupInfo.TopicInfo): Boolean {
        // A topic is excluded only when podcasts are off and its key ends with "_podcast".
        if (isPodcastEnabled() || !isPodcastTopic(topic)) {
            return true
        }
        Logger.warn("Podcasts disabled, ignoring topic: ${topic.key}")
        return false
    }

    private fun isPodcastTopic(topic: GroupInfo.TopicInfo) =
            topic.key.endsWith("_podcast")

    private fun isPodcastEnabled() = flavorConfig.isNightModeDefault

    private fun createSaveTopicsCompletable(db: SQLiteDatabase, config: ConfigResponseDto): Completable {
        return Completable.fromAction {
            val allTopics = getOrderedTopics(config)
            tacoHelper.replaceAll(db, allTopics)
        }
    }

    private fun createSaveOrderCompletable(db: SQLiteDatabase, config: ConfigResponseDto): Completable {
        return Completable.fromAction {
            val topicGroupsOrder = getTopicsOrderKeys(config.topicsOrder)
            tacoHelper.removeStaleGroups(db, topicGroupsOrder)
        }
    }

    private fun ensureTopicsSeededCompletable(db: SQLiteDatabase): Completable {
        return Completable.fromAction {
            // If nothing is selected after the replace, the tables are recreated.
            val topicsList = tacoHelper.getSelectedTopicDbs()
            if (topicsList.isEmpty()) {
                tacoHelper.recreateTables(db)
            }
        }
    }

    /**
     * Placed last in saveAll, so it runs after the topics and groups have been written.
     */
    private fun updateTopStoriesCount(db: SQLiteDatabase): CompletableSource = topStoriesArticlesCountUpdater.updateTopStories(db)

}

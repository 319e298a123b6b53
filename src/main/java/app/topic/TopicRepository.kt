/*
 * Serves topic data by combining a local topic store, a per-topic cache, a sectioned topic-list
 * cache, a request manager and remote configuration. Reads come straight from the caches or the
 * store. Writes build TopicDb records whose URLs come from the configured list URL and the flavor,
 * and then insert them. Changing a selection also clears both caches so the next read reloads.
 * Refreshes run in the background through the disposable bag: they block on a cache read and pass
 * the result to the request manager, and lastFetchTime limits how often the whole list refreshes.
 */
package app.topic

import app.article.cache.TopicStore
import app.config2.FlavorConfig
import app.mirror.cache.SectionCache
import app.mirror.cache.TopicCache
import com.google.common.util.concurrent.UncheckedExecutionException
import com.jaltevio.domain.model.Author
import com.jaltevio.domain.model.Tag
import com.jaltevio.domain.model.Topic
import com.jaltevio.domain.model.TopicGroup
import config2.FeatureConfig
import data.repository.RefreshableSetting
import data.repository.TopicRepository as TopicProvider
import entity.TopicDb
import io.reactivex.Completable
import io.reactivex.Single
import java.util.NoSuchElementException
import logging.Logger
import rx.DisposableBag
import scheduling.SchedulerProvider
import scheduling.executeAsync
import topic.remote.TopicRequestManager
import urls.TopicUrls

class TopicRepositoryImpl(
    private val topicRequestManager: TopicRequestManager,
    private val topicDataStore: TopicCache,
    private val topicsListDataStore: SectionCache,
    val tacoHelper: TopicStore,
    private val schedulerProvider: SchedulerProvider,
    val flavorConfig: FlavorConfig,
    private val configRepository: RefreshableSetting,
    private val remoteConfig: FeatureConfig,
) : TopicProvider {

    /**
     * Holds the background jobs started by fetchTopicAsync and fetchTopicListAsync.
     */
    private val disposables = DisposableBag()

    /**
     * Only refreshTopics sets this. It starts at 0, so the first isRefreshDue check sees a gap as
     * large as the current epoch time.
     */
    private var lastFetchTime: Long = 0

    override fun getAllTopics(): List<Topic> = tacoHelper.getUserSelectedTags().map { tagDb -> TopicStore.toTopic(tagDb) }

    // Section 2 of the topics list holds topic groups.
    @Suppress("UNCHECKED_CAST")
    override fun observeAuthorTopics(): Single<List<TopicGroup>> = topicsListDataStore.getSection(2) as Single<List<TopicGroup>>

    // Section 1 of the topics list holds plain topics.
    @Suppress("UNCHECKED_CAST")
    override fun observeTopics(): Single<List<Topic>> = (topicsListDataStore.getSection(1) as Single<List<Topic>>).map(::filterTopics)

    /**
     * Inserts the tag topic with its current selection, but clears neither cache, unlike
     * setTopicSelected.
     */
    override fun setTagSelected(tag: Tag): Completable {
        return loadTagTopic(tag).flatMapCompletable(::saveTopic)
    }

    /**
     * Selecting always refreshes the list. Deselecting refreshes only when the last list fetch is
     * older than the timeout: with a timeout of T ms, a fetch made T+1 ms ago triggers one.
     */
    override fun setAllSelected(isSelected: Boolean) {
        if (isSelected) {
            refreshTopics()
        } else if (isRefreshDue()) {
            refreshTopics()
        }
    }

    override fun getTopicsWithSelection(): List<Topic> = tacoHelper.getUserSelectedAuthors().map { authorDb -> TopicStore.toTopic(authorDb) }

    /**
     * Selecting fetches the topic at once. Deselecting fetches it again only when isTopicStale
     * reports the request as older than the timeout.
     */
    override fun setTopicSelectedAndNotify(topicKey: String, isSelected: Boolean) {
        if (isSelected) {
            fetchTopicAsync(topicKey)
        } else {
            refreshTopicIfStale(topicKey)
        }
    }

    override fun getTagName(tagId: Int): String = TopicStore.buildTagKey(tagId)

    /**
     * mergeArray subscribes to both completables together, so the insert and the selection update
     * can finish in either order. The result fails if either of them fails.
     */
    override fun setAuthorFollowed(author: Author, followed: Boolean): Completable {
        return loadAuthorTopic(author, followed).flatMapCompletable { topic ->
            Completable.mergeArray(
                saveTopic(topic),
                setTopicSelected(topic.key, followed)
            )
        }
    }

    /**
     * Keeps everything from index 9 onward, so "abcdefghiXYZ" gives "XYZ". A key shorter than 9
     * characters throws StringIndexOutOfBoundsException.
     */
    override fun getAuthorName(authorTopicKey: String): String {
        // Drops the fixed-length author key prefix.
        return authorTopicKey.substring(9)
    }

    override fun getTagTopicKey(tag: Tag): String = TopicStore.buildTagKey(tag.id)

    /**
     * The answer comes from the request manager's loading state, not from the stored selection.
     */
    override fun isTopicSelected(topicKey: String): Boolean {
        return topicRequestManager.isLoading(topicKey)
    }

    override fun getTopic2(topicKey: String): Topic? = topicDataStore.getIfPresent(topicKey)

    override fun observeTopic(topicKey: String): Single<Topic> = topicDataStore.getTopic(topicKey)

    override fun observeSelectedCount(): Single<Long> = tacoHelper.countAuthors()

    override fun observeUnselectedCount(): Single<Long> = tacoHelper.countTags()

    /**
     * Runs only on subscribe. The selection is stored first, then the list cache and the topic's
     * entry are cleared so later reads reload them.
     */
    override fun setTopicSelected(topicKey: String, isSelected: Boolean): Completable {
        return Completable.fromAction {
            tacoHelper.setUserSelection(topicKey, isSelected)
            invalidateTopicList()
            removeTopic(topicKey)
        }
    }

    fun removeTopic(topicKey: String) {
        topicDataStore.invalidate(topicKey)
    }

    fun invalidateTopicList() {
        topicsListDataStore.invalidateAll()
    }

    /**
     * A request counts as stale only when the time since it started exceeds the timeout. Exactly
     * equal counts as fresh.
     */
    private fun isTopicStale(topicKey: String): Boolean {
        val requestStartTime = topicRequestManager.getRequestStartTime(topicKey)
        val staleDuration = System.currentTimeMillis() - requestStartTime
        return staleDuration > TopicProvider.cacheTimeoutMillis
    }

    /**
     * Errors are logged and read as "not selected", so the zip in loadTagTopic still emits.
     */
    private fun isTagTopicSelected(tag: Tag): Single<Boolean> {
        return observeTopic(TopicStore.buildTagKey(tag.id))
            .map { it.isSelected }
            .doOnError { Logger.d(it) }
            .onErrorReturn { false }
    }

    private fun isRefreshDue(): Boolean {
        val timeDiff = System.currentTimeMillis() - lastFetchTime
        return timeDiff > TopicProvider.cacheTimeoutMillis
    }

    /**
     * The URL is rebuilt from the configured list URL each time the value is observed.
     */
    private fun getTagTopicUrl(tag: Tag): Single<String> {
        return configRepository.observeValue().map { topicListUrl ->
            tacoHelper.buildTopicListUrl(topicListUrl, flavorConfig.platform, "${flavorConfig.versionCode}", "${tag.id}")
        }
    }

    private fun isSubscriptionEnabled(topic: Topic): Boolean {
        return remoteConfig.getBoolean("enable_subscription") && topic.subscriptionRequired
    }

    private fun refreshTopics() {
        lastFetchTime = System.currentTimeMillis()
        fetchTopicListAsync()
    }

    private fun refreshTopicIfStale(topicKey: String) {
        if (isTopicStale(topicKey)) {
            fetchTopicAsync(topicKey)
        }
    }

    /**
     * Topics that need no subscription are always kept. Topics that need one are dropped unless
     * the "enable_subscription" flag is on.
     */
    private fun filterTopics(topicsList: List<Topic>): List<Topic> {
        val result = ArrayList<Topic>()

        for (topic in topicsList) {
            if (topic.subscriptionRequired && !isSubscriptionEnabled(topic)) {
                continue
            }
            result.add(topic)
        }
        return result
    }

    /**
     * Blocks the calling thread, so it is run through fetchTopicListAsync. Only the two logged
     * exception types are swallowed, and any other exception propagates.
     */
    private fun fetchTopicList() {
        try {
            val topicList = observeTopics().blockingGet() ?: return
            storeTopics(topicList)
        } catch (uee: UncheckedExecutionException) {
            Logger.d(uee)
        } catch (nse: NoSuchElementException) {
            Logger.d(nse)
        }
    }

    /**
     * Like fetchTopicList, but for a single topic from the per-topic cache.
     */
    private fun loadTopic(topicKey: String) {
        try {
            val topic = observeTopic(topicKey).blockingGet() ?: return
            storeTopics(listOf(topic))
        } catch (uee: UncheckedExecutionException) {
            Logger.d(uee)
        } catch (nse: NoSuchElementException) {
            Logger.d(nse)
        }
    }

    /**
     * Waits for both the URL and the current selection before building the record.
     */
    private fun loadTagTopic(tag: Tag): Single<TopicDb> {
        return Single.zip(getTagTopicUrl(tag), isTagTopicSelected(tag)) { topicUrl, isSelected ->
            TopicStore.createDefaultTagTopic(
                tag,
                topicUrl,
                isSelected
            )
        }
    }

    private fun loadAuthorTopic(author: Author, followed: Boolean): Single<TopicDb> {
        return configRepository.observeValue()
            .map { topicListUrl -> buildAuthorTopicUrl(topicListUrl, flavorConfig, author) }
            .map { topicUrl ->
                TopicStore.createAuthorTopic(
                    author.id,
                    author.displayName,
                    topicUrl,
                    followed
                )
            }
    }

    private fun buildAuthorTopicUrl(topicsListApi: String, flavor: FlavorConfig, author: Author): String =
        TopicUrls.authorTopicUrl(
            topicsListApi,
            flavor.platform,
            flavor.versionCode.toString(),
            author.displayName
        )

    /**
     * Refreshed topics are handed to the request manager.
     */
    private fun storeTopics(topics: List<Topic>) {
        topicRequestManager.refreshTopics(topics)
    }

    private fun saveTopic(topic: TopicDb): Completable = Completable.fromAction { tacoHelper.insert(topic) }

    /**
     * Runs loadTopic as a job in the disposable bag on the schedulers from the scheduler provider.
     */
    private fun fetchTopicAsync(topicKey: String) {
        disposables.executeAsync(schedulerProvider) { loadTopic(topicKey) }
    }

    private fun fetchTopicListAsync() {
        disposables.executeAsync(schedulerProvider) { fetchTopicList() }
    }
}

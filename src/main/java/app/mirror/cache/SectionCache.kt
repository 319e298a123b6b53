/*
 * Caches the two data sets behind section ids: the selected topics, and the topic groups with
 * their active topics. Values are List<*> because the element type depends on the key, so callers
 * must cast according to the id they asked for.
 */
package app.mirror.cache

import app.article.cache.OnboardingDao
import app.article.cache.TopicStore
import com.google.common.cache.CacheBuilder
import com.google.common.cache.CacheLoader
import com.google.common.cache.LoadingCache
import io.reactivex.q_2
import io.reactivex.z_2
import com.jaltevio.domain.model.TopicGroup as GroupInfo
import model.OnboardingItem

open class SectionCache(private val onboardingHelper: OnboardingDao, private val tacoHelper: TopicStore) : BaseCache<Int, List<*>>() {

    override fun buildCache(): LoadingCache<Int, List<*>> {
        // No size limit or expiry is set, so both sections stay cached until they are invalidated.
        return CacheBuilder.newBuilder()
            .build(object : CacheLoader<Int, List<*>>() {
                override fun load(key: Int): List<*> = this@SectionCache.loadSection(sectionId = key)
            })
    }

    // 1 loads the selected topics, 2 the topic groups
    fun loadSection(sectionId: Int): List<*> {
        return when (sectionId) {
            1 -> loadTopics()
            // Any other id throws here. Guava passes the error to callers of get wrapped in
            // UncheckedExecutionException and stores nothing for that key.
            2 -> loadTopicGroups()
            else -> throw IllegalArgumentException("unknown $sectionId")
        }
    }

    private fun loadTopics() = tacoHelper.getSelectedTopics()

    private fun loadTopicGroups(): List<GroupInfo> {
        // Destructures each onboarding item into id and title and makes one getActiveTopicsByGroup
        // call per item, so five items cost five topic lookups.
        val mapper: (OnboardingItem) -> GroupInfo = { (id, title) ->
            GroupInfo(id, name = title, topics = tacoHelper.getActiveTopicsByGroup(topicGroupKey = id))
        }

        return q_2.fromIterable(onboardingHelper.getAll())
            .map(mapper)
            .toList()
            .blockingGet()
    }

    fun getSection(key: Int): z_2<List<*>> = this.getOrDefaultSingle(key, listOf<Any>())

    companion object
}

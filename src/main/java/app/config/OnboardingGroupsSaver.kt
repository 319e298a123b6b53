/*
 * Rebuilds the stored onboarding groups from a config response. Subscribing first clears the
 * existing onboarding pages. It then inserts one group per topicGroups entry, flagged by whether
 * every topic in it is enabled. Only after all inserts succeed does it invalidate the section and
 * topic caches.
 */
package app.config

import android.database.sqlite.SQLiteDatabase
import app.article.cache.OnboardingDao
import app.mirror.cache.SectionCache
import app.mirror.cache.TopicCache
import com.jaltevio.news.remote.model.ConfigResponseDto
import com.jaltevio.news.remote.model.ConfigResponseDto.GroupInfo
import io.reactivex.Completable
import io.reactivex.Observable

class OnboardingGroupsSaver(
        private val onboardingHelper: OnboardingDao,
        private val topicsListDataStore: SectionCache,
        private val topicDataStore: TopicCache) {

    fun process(db: SQLiteDatabase, configResponseDto: ConfigResponseDto): Completable {
        return Observable.fromIterable(configResponseDto.topicGroups)
                .flatMapCompletable { groupInfo ->
                    createGroupSaveCompletable(db, groupInfo)
                }
                .doOnSubscribe { deleteOnboardingPages(db) }
                .doOnComplete { clearStores() }
    }

    private fun createGroupSaveCompletable(db: SQLiteDatabase, groupInfo: GroupInfo): Completable {
        return Completable.fromAction { writeOnboardingPage(db, groupInfo) }
    }

    private fun clearStores() {
        topicsListDataStore.invalidateAll()
        topicDataStore.invalidateAll()
    }

    private fun deleteOnboardingPages(db: SQLiteDatabase) {
        onboardingHelper.clear(db)
    }

    private fun writeOnboardingPage(db: SQLiteDatabase, groupInfo: GroupInfo) {
        onboardingHelper.insertGroup(db, groupInfo, areAllTopicsEnabled(groupInfo))
    }

    private fun areAllTopicsEnabled(groupInfo: GroupInfo): Boolean {
        return allTopicsEnabled(groupInfo.topics)
    }

    /**
     * Requires the sixth property (component6) of every TopicInfo to be true; an empty topic list
     * gives true.
     */
    private fun allTopicsEnabled(topics: List<GroupInfo.TopicInfo>): Boolean {
        for (topic in topics) {
            if (!topic.component6()) return false
        }
        return true
    }

}

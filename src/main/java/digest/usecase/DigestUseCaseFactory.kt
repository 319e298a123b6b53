/*
 * Supplies the digest use cases as a DiscoverAccessor, built from the topic and author
 * repositories and the sync controller passed in under the notificationsRepository name.
 */
package digest.usecase

import config.SyncController
import data.repository.AuthorRepository
import data.repository.TopicRepository
import discover.data.DigestUseCases
import discover.data.DiscoverAccessor

object DigestUseCaseFactory {
    fun create(
        topicRepository: TopicRepository,
        authorRepository: AuthorRepository,
        notificationsRepository: SyncController
    ): DigestUseCases {
        return DiscoverAccessor(
            topicRepository,
            authorRepository,
            notificationsRepository
        )
    }
}

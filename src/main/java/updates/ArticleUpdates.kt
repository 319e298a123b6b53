package updates

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

/** A change to stored articles that lists showing them should pick up. */
enum class ArticleUpdate { Changed }

/** The app-wide stream of [ArticleUpdate]s. */
object ArticleUpdates {
    private val updates = MutableSharedFlow<ArticleUpdate>(extraBufferCapacity = 16)

    fun events(): Flow<ArticleUpdate> = updates

    fun post(update: ArticleUpdate) {
        updates.tryEmit(update)
    }
}

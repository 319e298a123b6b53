package app.events

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

/** App-wide events the topic feed subscribes to. */
object SubscriptionEvents {
    private val flow = MutableSharedFlow<Any>(extraBufferCapacity = 16)

    fun events(): Flow<Any> = flow
}

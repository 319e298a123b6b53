/*
 * Loads topic lists once by suspension, streams them per key as f_2, and subscribes or
 * unsubscribes by key.
 */
package app.topics

import com.jaltevio.domain.model.Topic
import kotlinx.coroutines.flow.f_2

interface TopicSource {
    suspend fun fetchTopics(): List<Topic>

    fun observeTopic(topicKey: String): f_2<List<Topic>>

    fun subscribe(topicKey: String)

    fun unsubscribe(topicKey: String)
}

/*
 * Builds a TopicViewModel from a topic key, two flags and a subscription accessor, for
 * provideFactory.
 */
package app.topic.page

import subscription.SubscriptionRepository as SubscriptionAccessor

interface TopicViewModelFactory {

    fun create(
        topicKey: String,
        isFirstTopic: Boolean,
        isSubscriptionRequired: Boolean,
        subscriptionAccessor: SubscriptionAccessor
    ): TopicViewModel
}

package app.topic.page

import app.subscription.SubscriptionAccessor

interface TopicViewModelFactory {

    /**
     * ViewModelFactoryImpl passes its stored arguments here unchanged on each create.
     */
    fun create(
        topicKey: String,
        isFirstTopic: Boolean,
        isSubscriptionRequired: Boolean,
        subscriptionAccessor: SubscriptionAccessor
    ): TopicViewModel
}

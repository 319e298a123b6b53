package defaults

import com.jaltevio.domain.model.Topic

/**
 * The placeholder topic: no key, no name, no ads. An article whose topic resolves to it has no
 * topic of its own to show.
 */
object TopicDefaults {
    private val fallback = Topic(
        key = "",
        name = "",
        type = Topic.Type.Article,
        default = null,
        mandatory = false,
        deprecated = false,
        count = 0,
        icon = "",
        ads = Topic.Ads(adId = "", videoAdId = ""),
        url = "",
        eTag = "",
        isSelected = false,
        subscriptionRequired = false
    )

    fun fallbackTopic(): Topic = fallback
}

package model

import com.jaltevio.domain.model.Topic

/** The topic handed out while the real one can't be read. */
object TopicPlaceholder {
    fun placeholder(): Topic = Topic(
        key = "",
        name = "",
        type = Topic.Type.Article,
        default = false,
        mandatory = false,
        deprecated = false,
        count = 0,
        icon = "",
        ads = Topic.Ads("", ""),
        url = "",
        eTag = "",
        isSelected = false,
        subscriptionRequired = false
    )
}

package model

import com.jaltevio.domain.model.Topic

/** A topic group with its active topics. */
data class GroupInfo(val id: String, val title: String?, val topics: List<Topic>)

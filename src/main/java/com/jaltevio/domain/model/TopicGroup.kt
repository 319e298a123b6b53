/*
 * A topic group: its id, its name and the topics in it.
 */
package com.jaltevio.domain.model

data class TopicGroup(val id: String, val name: String, val topics: List<Topic>)

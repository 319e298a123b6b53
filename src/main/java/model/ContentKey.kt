package model

/** Identifies one article's contents within one topic. */
data class ContentKey(val topicId: String?, val articleId: String?)

package app.article.remote

import app.article.cache.CompositeId

/**
 * Data class to pass inputs to remote processing chain
 *
 *  @param articleId id of the article which the remote processing chain operates on.
 */
data class RemoteContentProcessorInput(
  val topicKey: String,
  val articleId: String,
  val articleTableId: CompositeId
)

/*
 * Exception whose message names the missing field along with topic key, article id and URL.
 */
package app.article.remote

class MissingArticleFieldException(
  topicKey: String,
  url: String?,
  articleId: Long,
  missingField: String
) :
    Exception("[$topicKey]: articleId=$articleId, missingField=$missingField, url=$url")

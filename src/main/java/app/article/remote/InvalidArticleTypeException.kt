/*
 * Exception whose message lists topic key, article id, type and a nullable URL.
 */
package app.article.remote

class InvalidArticleTypeException(
  topicKey: String,
  url: String?,
  articleId: Long,
  type: String
) :
    Exception("[$topicKey]: articleId=$articleId, articleType=$type, url=$url")

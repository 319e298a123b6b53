/*
 * Exception whose message lists topic key, article id, type, contents size and a URL that may be
 * null.
 */
package app.article.remote

class InvalidContentsSizeException(
  topicKey: String,
  url: String?,
  articleId: Long,
  articleType: String,
  contentsSize: Int
) :
    Exception(
        "[$topicKey]: articleId=$articleId, " +
            "type=$articleType, contentsSize=$contentsSize, url=$url"
    )

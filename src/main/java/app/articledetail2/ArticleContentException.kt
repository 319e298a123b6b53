/*
 * Exception whose message records the topic, the article id and the content's ids, type and
 * subtype; a null content prints each of those as null.
 */
package app.articledetail2

import com.jaltevio.domain.model.Content

internal class ArticleContentException constructor(topic: String, articleId: String, content: Content?) :
    Exception(
        "topicKey=$topic, articleId=$articleId, Content: tableId=${content?.tableId}, generatedId=${content?.id}, type=${content?.type}, subType=${content?.subType}"
    )

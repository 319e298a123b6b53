/*
 * Messages the reducer turns into state changes: an idle flag, the bootstrap article and topic,
 * and a loaded content list.
 */
package app.articledetail2

import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Content

sealed class ArticleDetailMessage{

    object Idle : ArticleDetailMessage()

    data class BootstrapMessage(
        val articleUi: ArticleUi,
        val topicKey: String,
    ) : ArticleDetailMessage()

    data class ContentsResult(
        val contents: List<Content>,
    ) : ArticleDetailMessage()
}

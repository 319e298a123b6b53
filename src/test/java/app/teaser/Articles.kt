package app.teaser

import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Tag

/** An article for the teaser tests; type is the backend article type ("opinion", "puzzle", ...). */
fun article(id: String, type: String? = null, lead: String? = null) = ArticleUi(
    id, id, id, null, null, null, null, 0L, 0L, emptyList(), "Headline $id", lead, type, "image", null,
    null, "", "", "news", listOf(Tag(7, "Politics")), "Politics", true, false, false, null, null, null,
    null, null, null, null, false
)

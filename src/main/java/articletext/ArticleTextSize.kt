package articletext

import com.jaltevio.article.fragment.ArticleAccessibility
import textsize.TextSizeProvider

/** The article page's text size: its config, the user's size and the accessibility settings together. */
class ArticleTextSize(
    private val config: ArticleTextConfig,
    private val textSizeProvider: TextSizeProvider,
    private val accessibility: ArticleAccessibility
)

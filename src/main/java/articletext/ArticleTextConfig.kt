package articletext

import android.content.Context

/** The article text settings of a context, as di.ArticleTextSizeFactory builds them. */
class ArticleTextConfig(private val context: Context)

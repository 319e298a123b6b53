package digest.teaser

import app.article.ui.ArticleView

interface TeaserView : ArticleView {
    /**
     * In WelveRixTeaserView, only 1 counts as visible or styled.
     */
    fun setSummary(
        visible: Int,
        paragraphs: String
    )

    fun setBodyStyle(style: Int)
    fun setImage(visible: Int, url: String?)
    fun setTitleStyle(style: Int)
    fun setCount(count: Int)
}

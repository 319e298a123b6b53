/*
 * Contract for a view that shows a mapped puzzle teaser; the tag's id is private, so only its name
 * reaches the view.
 */
package app.teaser2

interface TeaserView {
    fun bind(teaserArticleModel: TeaserArticleModel)

    class TeaserArticleModel(
        val isRegistrationRequired: Boolean,
        val imageUrl: String,
        val headline: String,
        val tag: TeaserTag
    ) {
        class TeaserTag(
            private val id: Int,
            val name: String
        )
    }
}

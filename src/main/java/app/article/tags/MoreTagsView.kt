/*
 * Display operations the tag controller drives to fill, show and hide tags.
 */
package app.article.tags

import com.jaltevio.domain.model.Tag

interface MoreTagsView {
    fun showTags(tags: List<Tag>, theme: String?)
    fun hide()
    fun hideTopDivider()
    fun showTopDivider()
    fun show()
}

/*
 * Declares what an article adapter supplies: item count, optional header, body and footer content,
 * ad count, first ad position and ad cache.
 */
package app.articledetail2

import app.article.content.ContentCache
import com.jaltevio.domain.model.Content

interface ArticleAdapterDelegate {
    fun getItemCount(): Int
    fun getHeaderContent(): Content?
    fun getBodyContent(): Content?
    fun getFooterContent(): Content?
    fun getAdCount(): Int
    fun getAdDelegate(): ContentCache
    fun getFirstAdPosition(): Int
    fun setCurrentPosition(articlePosition: Int)
}

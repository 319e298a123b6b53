/*
 * Builds the ordered list of items an article screen renders. It starts as a lead item plus a
 * loading placeholder, and setContents then replaces this with the lead, the body, an optional
 * Melsadex advert and trailing items. bodyStartIndex marks where the trailing items begin. The
 * insert*Advert methods place adverts after a chosen paragraph, but only before that mark, and
 * record where they landed for the get*Advert lookups. Call setContents before inserting adverts
 * or appending Taboola items; otherwise the inserts return -1 and the append returns false.
 */
package app.article.feed

import app.content.ContentType
import com.jaltevio.article.fragment.adapter.content.ArticleContentBannerAdvert
import com.jaltevio.article.fragment.adapter.content.ArticleContentExtraMpuAdvert
import com.jaltevio.article.fragment.adapter.content.ArticleContentMpuAdvert
import com.jaltevio.article.fragment.adapter.content.ArticleContentMelsadexAdvert
import com.jaltevio.article.fragment.adapter.content.ArticleLeadContent
import com.jaltevio.article.fragment.adapter.content.ArticleWebContent
import com.jaltevio.article.fragment.adapter.content.BottomSpacingContent
import com.jaltevio.article.fragment.adapter.content.CommentCountContent
import com.jaltevio.article.fragment.adapter.content.ImageCreditContent
import com.jaltevio.article.fragment.adapter.content.LastParagraphSpacingContent
import com.jaltevio.article.fragment.adapter.content.LoadingContent
import com.jaltevio.article.fragment.adapter.content.MoreTagsContent
import com.jaltevio.article.fragment.adapter.content.TaboolaFeedItemContent
import com.jaltevio.article.fragment.adapter.content.TaboolaFeedTitleContent
import com.jaltevio.domain.model.Content

class ArticleContentBuilder(
    private val commentsEnabled: Boolean,
    private val melsadexEnabled: Boolean,
    private val subscriptionEnabled: Boolean,
    private val subscriptionActive: Boolean
) {

    /**
     * Index of the first trailing item. Adverts must land before it, and it is null until
     * setContents runs.
     */
    private var bodyStartIndex: Int? = null
    /**
     * Insert results are stored as returned, so -1 means the advert was not placed.
     */
    private var mpuIndex: Int? = null
    private var extraMpuIndex: Int? = null
    private var bannerIndex: Int? = null

    /**
     * Reassigned rather than cleared by addLeadContent, setContents and setWebContent.
     */
    private var contents: MutableList<Content> = mutableListOf()
    private val taboolaItems = mutableListOf<Content>()

    val contentCount: Int
        get() = contents.size

    val taboolaItemCount: Int
        get() = taboolaItems.size

    init {
        addLeadContent()
    }

    private fun addTrailingContent(leadContent: ArticleLeadContent) {
        // Recorded before the image credit, so adverts always go ahead of the credit, comment
        // count and tags.
        bodyStartIndex = contents.size
        addImageCredit(leadContent)
        if (commentsEnabled) contents.add(CommentCountContent())
        contents.add(MoreTagsContent())
        contents.add(LastParagraphSpacingContent())
        contents.add(BottomSpacingContent())
    }

    fun getContent(position: Int): Content {
        return contents[position]
    }

    fun getMpuAdvert(): Content? {
        if (!hasContentAfterLead()) return null
        // takeIf drops the -1 stored when an insert failed.
        return mpuIndex?.takeIf { it >= 0 }?.let { index ->
            getContent(index)
        }
    }

    fun getExtraMpuAdvert(): Content? {
        if (!hasContentAfterLead()) return null
        return extraMpuIndex?.takeIf { it >= 0 }?.let { index ->
            getContent(index)
        }
    }

    fun getBannerAdvert(): Content? {
        if (!hasContentAfterLead()) {
            return null
        }
        // The inner return exits the whole method, giving null when the stored index no longer
        // holds a banner.
        return bannerIndex?.takeIf { it >= 0 }?.let { index ->
            return getContent(index).takeIf { it is ArticleContentBannerAdvert }
        }
    }

    // Counts the items that are not part of the Taboola feed.
    fun countTaboolaItems(): Int {
        return contents.count { content -> !(content is TaboolaFeedItemContent) && !(content is TaboolaFeedTitleContent) }
    }

    private fun addImageCredit(leadContent: Content) {
        val imageType = leadContent.type()
        val credit = leadContent.credit()
        if (ContentType.IMAGE.matches(imageType) && !credit.isNullOrEmpty()) {
            contents.add(ImageCreditContent.create(credit))
        }
    }

    private fun insertMelsadexAdvert() {
        if (subscriptionActive && this.subscriptionEnabled) {
            return
        }
        // Index 3 follows the lead and two body items, so at least three items are needed.
        if (melsadexEnabled && contents.size >= 3) {
            contents.add(3, ArticleContentMelsadexAdvert())
        }
    }

    private fun isParagraph(content: Content): Boolean {
        return ContentType.PARAGRAPH.matches(content.type())
    }

    /**
     * Index 0 (the lead) is skipped. The insert-th remaining paragraph wins: paragraphs at 2, 4
     * and 5 with insert 3 give 5. With too few paragraphs, fallback is returned.
     */
    private fun findParagraphIndex(contents: List<Content>, fallback: Int, insert: Int): Int {
        val paragraphs = contents.filterIndexed { index, e -> index > 0 && isParagraph(e) }
        val paragraph = paragraphs.getOrNull(insert - 1)
        val index = if (paragraph != null) contents.indexOf(paragraph) else -1
        return if (index > -1) index else fallback
    }

    private fun insertAdvert(insert: Int, content: Content): Int {
        val body = bodyStartIndex ?: return -1
        // The +1 places the advert after the paragraph. The fallback body becomes body+1, which
        // fails the check below, so the insert returns -1.
        val index = findParagraphIndex(contents, body, insert) + 1
        return if (index < contents.size && index < body) {
            contents.add(index, content)
            // The trailing items move down one place. For example, with body 12 and the third
            // paragraph at 5, the MPU goes to 6 and body becomes 13.
            bodyStartIndex = body + 1
            index
        } else {
            -1
        }
    }

    private fun addLeadContent() {
        val lead = createLeadContent(contents)
        // At init, contents is empty, so the lead is a default ArticleLeadContent.
        contents = mutableListOf(lead, LoadingContent())
    }

    fun appendTaboolaItems(items: List<TaboolaFeedItemContent>): Boolean {
        if (items.isEmpty()) {
            return false
        }
        // A trailing BottomSpacingContent exists only after setContents or a previous append.
        if (contents.last() !is BottomSpacingContent) {
            return false
        }
        // The spacer is removed and re-added after the items, so it stays last.
        contents.removeLast()
        // The title is added only before the first batch.
        if (taboolaItems.isEmpty()) {
            contents.add(TaboolaFeedTitleContent())
        }
        taboolaItems += items
        contents.addAll(items)
        contents.add(BottomSpacingContent())
        return true
    }

    fun insertBannerAdvert(): Int {
        // Active, enabled subscriptions suppress all adverts, as in insertMelsadexAdvert.
        return if (subscriptionActive && this.subscriptionEnabled) {
            -1
        } else {
            insertAdvert(10, ArticleContentBannerAdvert()).apply { bannerIndex = this }
        }
    }

    fun insertExtraMpuAdvert(): Int {
        return if (subscriptionActive && this.subscriptionEnabled) {
            -1
        } else {
            insertAdvert(7, ArticleContentExtraMpuAdvert()).apply { extraMpuIndex = this }
        }
    }

    fun insertMpuAdvert(): Int {
        return if (subscriptionActive && this.subscriptionEnabled) {
            -1
        } else {
            insertAdvert(3, ArticleContentMpuAdvert()).apply { mpuIndex = this }
        }
    }

    fun isLoading(): Boolean {
        // True only in the initial lead-plus-loading state. The list always holds the lead, so
        // last() has an element.
        return contents.last() is LoadingContent
    }

    fun hasContentAfterLead(): Boolean {
        return contents.size >= 2 && contents[1] !is LoadingContent
    }

    fun setContents(contents: List<Content>) {
        this.contents = mutableListOf()
        val lead = createLeadContent(contents)
        this.contents.add(0, lead)
        // The first input item becomes the lead, so only items from index 1 onward are copied.
        this.contents.addAll(1, contents.subList(1, contents.size))
        // Melsadex is inserted before trailing content so that bodyStartIndex includes it.
        insertMelsadexAdvert()
        addTrailingContent(lead)
    }

    fun setWebContent() {
        val lead = createLeadContent(contents)
        contents = mutableListOf(lead)
        contents.add(ArticleWebContent())
    }

    companion object LeadContentFactory {
        /**
         * A null or empty list yields a default ArticleLeadContent.
         */
        private fun createLeadContent(contents: List<Content>?): ArticleLeadContent {
            return contents
                ?.takeIf { it.isNotEmpty() }
                ?.get(0)
                ?.let { content -> ArticleLeadContent(content) }
                ?: ArticleLeadContent()
        }
    }
}

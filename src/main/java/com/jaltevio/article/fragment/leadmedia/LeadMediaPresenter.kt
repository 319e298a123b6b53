/*
 * Marks the article read and, for a photo gallery lead, gives the view the gallery's photo count,
 * each onBind call running once in its own coroutine. Repository calls run under ioContext, and
 * the view call runs back on the scope's mainContext.
 */
package com.jaltevio.article.fragment.leadmedia

import android.content.Context
import app.content.ContentType
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Content
import data.repository.ArticleRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.k0_2
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger
import prefs.UserPrefManager

/**
 * The lead's data work: marks the article read once its lead shows, and for a gallery lead loads
 * how many photos the gallery holds.
 */
class LeadMediaPresenter(
    context: Context,
    private val view: ArticleDetailLeadMediaView,
    private val articleRepository: ArticleRepository,
    settingsProvider: UserPrefManager,
    private val ioContext: k0_2,
    mainContext: k0_2
) {
    /**
     * SupervisorJob keeps one failed launch from cancelling the scope, so later onBind calls still
     * start.
     */
    private val scope = CoroutineScope(SupervisorJob() + mainContext)

    fun onBind(articleUi: ArticleUi, content: Content) {
        scope.launch {
            try {
                // Marking read comes first: if it throws, control jumps to the catch and no
                // gallery count is loaded.
                withContext(ioContext) { articleRepository.markArticleRead(articleUi.articleId) }
                val galleryId = content.tableId
                // The count is loaded only for a PHOTO_GALLERY type with a non-null tableId.
                if (ContentType.PHOTO_GALLERY.matches(content.type) && galleryId != null) {
                    val gallery = withContext(ioContext) { articleRepository.getPhotoGalleryContentType(galleryId) }
                    view.showGalleryCount(gallery.imageContentTypes.size)
                }
            } catch (e: Exception) {
                // Any failure is logged with the ArticleUi's id and nothing reaches the view.
                Logger.e(e, "[%s] Lead media data failed", articleUi.id)
            }
        }
    }
}

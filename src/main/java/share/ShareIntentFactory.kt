package share

import android.content.Intent

/**
 * Builds the chooser for sharing an article: the article's link as plain text, or, for an article
 * with no link, its kind and share id.
 */
object ShareIntentFactory {
    fun createShareIntent(
        shareArticleTitle: String,
        shareIdType: String,
        shareId: String,
        url: String?
    ): Intent {
        val send = Intent(Intent.ACTION_SEND)
            .setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, url ?: "$shareIdType $shareId")
        return Intent.createChooser(send, shareArticleTitle)
    }
}

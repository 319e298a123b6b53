/*
 * Recognises article deep links by host and configured scheme, and extracts the article id from
 * them.
 */
package com.jaltevio.notifications

import android.net.Uri

internal class DeepLinkParser(
    private val urbanAirshipUriSchema: String
) {
    /**
     * A null uri or a missing path segment gives an empty string; whitespace is trimmed.
     */
    fun getArticleId(intentData: Uri?) = intentData?.lastPathSegment?.trim() ?: ""

    fun isArticleUri(intentData: Uri?) = intentData != null && intentData.host.equals(
        "article",
        ignoreCase = true
    ) && intentData.scheme.equals(urbanAirshipUriSchema, ignoreCase = true)

    companion object
}

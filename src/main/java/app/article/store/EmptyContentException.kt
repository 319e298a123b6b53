/*
 * An IOException subtype that SqliteArticleCache.load throws when no content is stored.
 */
package app.article.store

import java.io.IOException

class EmptyContentException(message: String) : IOException(message)

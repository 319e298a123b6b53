/*
 * Keeps per-feature Guava caches of values keyed by Content, each found by an integer cache id. A
 * feature registers its CacheableContent once, after which get and put with that id reach its
 * cache. clear() empties every cache and drops all registrations, so features must register again
 * before caching resumes.
 */
package app.article.content

import androidx.collection.ArrayMap
import com.google.common.cache.Cache
import com.jaltevio.domain.model.Content

interface ContentCache {
    fun <T> get(cacheId: Int, contentKey: Content?): T?
    fun <T> put(cacheId: Int, contentKey: Content, cachedContent: T)
    fun clear()
    fun <T> register(cacheableContent: CacheableContent<T>)
    interface CacheableContent<T> {
        val cache: Cache<Content, T>
        val cacheId: Int
    }
    /**
     * An unregistered id makes get return null and put do nothing; a null content key also makes
     * get return null.
     */
    class MapContentCache() : ContentCache {
        private val cachesById = ArrayMap<Int, Cache<Content, Any>>()
        override fun <T> get(cacheId: Int, contentKey: Content?): T?
            = contentKey?.let { cacheFor<T>(cacheId)?.getIfPresent(it) }
        override fun <T> put(cacheId: Int, contentKey: Content, cachedContent: T) {
            cacheFor<T>(cacheId)?.put(contentKey, cachedContent)
        }
        override fun clear() {
            if (cachesById.isEmpty()) return
            cachesById.values.forEach { it.invalidateAll() }
            cachesById.clear()
        }
        @Suppress("UNCHECKED_CAST")
        override fun <T> register(cacheableContent: CacheableContent<T>) {
            // The first registration for an id wins; later ones with the same id are ignored, even
            // when they carry a different cache.
            if (cachesById.containsKey(cacheableContent.cacheId)) return
            cachesById.put(cacheableContent.cacheId, cacheableContent.cache as Cache<Content, Any>)
        }
        @Suppress("UNCHECKED_CAST")
        private fun <T> cacheFor(cacheId: Int): Cache<Content, T>?
            = cachesById[cacheId] as Cache<Content, T>?
    }
    interface CacheFactory {
        fun create(): ContentCache
    }
}

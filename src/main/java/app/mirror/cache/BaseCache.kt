/*
 * Gives each cache subclass one lazily built Guava LoadingCache, plus common read, wrap and
 * invalidate calls over it.
 */
package app.mirror.cache

import com.google.common.cache.LoadingCache
import io.reactivex.z_2
import java.util.concurrent.ConcurrentMap

/**
 * Allows to initialise a cache on demand in safe a thread safe manner.
 */
abstract class BaseCache<K : Any, V> {

    /**
     * Because buildCache runs on first use rather than in the constructor, any subclass properties
     * it relies on are already set when it runs.
     */
    private val cacheLazy = lazy { buildCache() }

    protected abstract fun buildCache(): LoadingCache<K, V>

    protected fun getCache(): LoadingCache<K, V> = cacheLazy.value

    fun getIfPresent(key: K): V? = getCache().getIfPresent(key)

    open operator fun get(key: K): V = getCache().get(key)

    fun getOrDefaultSingle(key: K, defaultValue: V): z_2<V> = z_2.fromCallable {
        getOrDefaultValue(key, defaultValue)
    }

    open fun invalidate(key: K) {
        getCache().invalidate(key)
    }

    fun invalidateAll() {
        getCache().invalidateAll()
    }

    /**
     * Goes through the open operator get above, so a subclass override of get applies here as
     * well.
     */
    private fun getOrDefaultValue(key: K, defaultValue: V) = get(key) ?: defaultValue

    fun asMap(): ConcurrentMap<K, V> {
        return getCache().asMap()
    }
}

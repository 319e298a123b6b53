package app.cache

import android.os.SystemClock

/** A map whose entries count as absent once [timeToLive] milliseconds have passed since they were put. */
class TimedCache<T>(private val timeToLive: Long = 5L * 60 * 1000) {

    private class Entry<T>(val value: T, val storedAt: Long)

    private val entries = HashMap<String, Entry<T>>()

    @Synchronized
    operator fun get(key: String): T? {
        val entry = entries[key] ?: return null
        if (SystemClock.elapsedRealtime() - entry.storedAt >= timeToLive) {
            entries.remove(key)
            return null
        }
        return entry.value
    }

    @Synchronized
    fun put(key: String, value: T) {
        entries[key] = Entry(value, SystemClock.elapsedRealtime())
    }

    fun isCached(key: String): Boolean = get(key) != null
}

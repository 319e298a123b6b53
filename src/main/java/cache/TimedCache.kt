package cache

/**
 * Values by key that count as absent once [timeToLive] milliseconds have passed since they were put.
 */
class TimedCache<T>(private val timeToLive: Long) {

    private val entries = HashMap<String, Pair<T, Long>>()

    @Synchronized
    fun get(key: String): T? {
        val (value, storedAt) = entries[key] ?: return null
        if (System.currentTimeMillis() - storedAt >= timeToLive) {
            entries.remove(key)
            return null
        }
        return value
    }

    @Synchronized
    fun put(key: String, value: T) {
        entries[key] = value to System.currentTimeMillis()
    }
}

package data.repository

/**
 * Cached time and plain time are stored and read separately.
 */
interface TimestampStore {
  fun getCachedTimeMillis(): Long
  fun setCachedTimeMillis(time: Long)
  fun getTimeMillis(): Long
  fun setTimeMillis(timeMillis: Long)
}

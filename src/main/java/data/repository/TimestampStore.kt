package data.repository

/**
 * When the clean-up was last attempted and when it last finished, stored and read separately.
 */
interface TimestampStore {
  var lastAttemptMillis: Long
  var lastSuccessMillis: Long
}

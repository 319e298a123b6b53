package topic.remote

/**
 * All fields start at zero or false. lastSyncTime is a val and stays 0.
 */
class SyncState {
  var lastModifiedTime = 0L
  val lastSyncTime = 0L
  var dirty = false
}

package topic.remote

/**
 * All fields start at zero or false.
 */
class SyncState {
  var lastModifiedTime = 0L
  var lastSyncTime = 0L
  var isDirty = false
}

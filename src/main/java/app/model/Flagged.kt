package app.model

/**
 * Defines answer to:
 *
 * if enabled, how many items to return
 */
interface Flagged {
    /**
     * Count of items to return; the interface pairs it with isEnabled.
     */
    fun count(): Int
    fun isEnabled(): Boolean
}

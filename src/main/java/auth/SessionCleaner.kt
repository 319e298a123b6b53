/*
 * Declares a single operation that clears the current session.
 */
package auth

interface SessionCleaner {
    fun clear()
}

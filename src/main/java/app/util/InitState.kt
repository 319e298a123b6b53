package app.util

import androidx.annotation.RestrictTo

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP) // Only for internal usage
object InitState {
    private val TAG = InitState::class.java.canonicalName

    /** Set once [markInitialized] is called. */
    private var initialized = false

    @JvmStatic
    fun markInitialized() {
        // Nothing here resets the flag, so it stays true once set.
        initialized = true
    }
}

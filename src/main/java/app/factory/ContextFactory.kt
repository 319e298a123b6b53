package app.factory

import android.content.Context
import app.data.cache.AppPreferences
import prefs.UserPrefManager

object ContextFactory {
    fun createLocalStore(context: Context): UserPrefManager {
        // Callers only see the UserPrefManager interface.
        return AppPreferences(context)
    }
}

/*
 * Supplies the user preference manager, backed by the mirror cache's preferences class.
 */
package app.factory

import android.content.Context
import app.mirror.cache.MirrorPreferences as AppPreferences
import prefs.UserPrefManager

object ContextFactory {
    fun createLocalStore(context: Context): UserPrefManager {
        return AppPreferences(context)
    }
}

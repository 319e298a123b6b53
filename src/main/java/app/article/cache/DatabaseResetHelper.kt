/*
 * Deletes the on-disk database at most once for reset version 232 and records that version in
 * preferences so later calls skip the deletion. The helper works only through three small
 * interfaces for preferences, the database file and crash reporting, and the Factory companion
 * wires these to UserPrefManager, the mirror database helper and Firebase Crashlytics.
 * resetDatabase has to run before the database is first opened, because it deletes the file and
 * does not recreate or reopen anything.
 */
package app.article.cache

import android.content.Context
import androidx.annotation.VisibleForTesting
import app.mirror.cache.MirrorDatabaseHelper as NewsDatabaseHelper
import com.google.firebase.crashlytics.FirebaseCrashlytics
import logging.Logger
import prefs.UserPrefManager

/**
 * Helper class that deletes the existing database once, for app version 232.
 */
class DatabaseResetHelper(
	private val prefs: PreferenceStore,
	private val dbWrapper: DatabaseFile,
	private val crashlyticsLogger: CrashReporter,
) {
	// app version for which the database is reset
	private val appVersion = 232

	/**
	 * Resets the database. This method should be called before first use of the database as it will not reinitialise
	 */
	fun resetDatabase() {
		// With no file there is nothing to delete, but the version is still stored so that a
		// database created afterwards is not wiped by a later call.
		if (!dbWrapper.exists()) {
			Logger.d("Database does not exists, no need to reset.")
			prefs.setLastResetVersion(appVersion)
			return
		}

		// A value different from 232 is taken to mean the reset has not happened yet.
		val lastResetVersion = prefs.getLastResetVersion()

		// have we already reset the database?
		if (lastResetVersion == appVersion) {
			Logger.i("Database already reset. (lastResetVersion=$lastResetVersion)")
		} else {
			val startTime = System.currentTimeMillis()
			dbWrapper.delete()
			// The version is stored only after delete returns, so the reset counts as done only
			// once the deletion call has run.
			prefs.setLastResetVersion(appVersion)

			val s = "Database reset in ${System.currentTimeMillis() - startTime}ms, due to trouble with appVersion $appVersion, lastResetVersion=$lastResetVersion"
			Logger.i(s)
			// The reset is reported to the crash reporter as a recorded exception; it is never
			// thrown, so startup continues.
			crashlyticsLogger.recordException(ResetException(s))
		}
	}

	@VisibleForTesting
	class ResetException(msg: String) : Exception(msg)

	@VisibleForTesting
	interface PreferenceStore {
		fun getLastResetVersion(): Int
		fun setLastResetVersion(value: Int)
	}

	@VisibleForTesting
	interface DatabaseFile {
		fun exists(): Boolean
		fun delete()
	}

	@VisibleForTesting
	interface CrashReporter {
		fun recordException(throwable: Throwable)
	}

	companion object Factory {
		fun create(context: Context, userPrefManager: UserPrefManager): DatabaseResetHelper {
			// Production wiring: each adapter forwards directly to UserPrefManager, the database
			// helper's static file methods or FirebaseCrashlytics.
			return DatabaseResetHelper(PreferenceStoreAdapter(userPrefManager), DatabaseFileAdapter(context), CrashlyticsReporter())
		}

		private class PreferenceStoreAdapter(private val userPrefManager: UserPrefManager) : PreferenceStore {
			override fun getLastResetVersion(): Int = userPrefManager.getLastDatabaseResetVersion()

			override fun setLastResetVersion(value: Int) {
				userPrefManager.setLastDatabaseResetVersion(value)
			}
		}

		private class DatabaseFileAdapter(private val context: Context) : DatabaseFile {
			override fun exists() = NewsDatabaseHelper.databaseExists(context)

			override fun delete() = NewsDatabaseHelper.deleteDatabase(context)
		}

		private class CrashlyticsReporter : CrashReporter {
			override fun recordException(throwable: Throwable) {
				FirebaseCrashlytics.getInstance().recordException(throwable)
			}
		}
	}
}

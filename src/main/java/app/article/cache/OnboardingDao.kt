/*
 * Persists onboarding topic groups in the onboarding table and returns the groups that are not
 * deprecated as OnboardingItem key and title pairs. Inserts and clear take a SQLiteDatabase from
 * the caller, so the caller decides how these writes are grouped. getAll and count open the
 * helper's readable database themselves. Because the table has UNIQUE(topic_group_key) ON CONFLICT
 * REPLACE and insertGroup uses replace, saving the same group key again leaves only one row for
 * it.
 */
package app.article.cache

import android.content.ContentValues
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import app.mirror.cache.MirrorDatabaseHelper as NewsDatabaseHelper
import com.jaltevio.news.remote.model.ConfigResponseDto
import converters.BoolIntConverter
import cursorutils.hasRows
import java.util.ArrayList
import model.OnboardingItem

interface OnboardingDao {

	fun count(): Long

	fun getAll(): List<OnboardingItem>

	fun clear(db: SQLiteDatabase)

	fun insertGroup(db: SQLiteDatabase, groupInfo: ConfigResponseDto.GroupInfo, deprecated: Boolean): Long

	companion object OnboardingSchema {
		const val TABLE_NAME = "onboarding"

		/**
		 * The when takes the first matching branch. A version below 28 gets the full table, which
		 * already has the deprecated column, while only version 28 gets the ALTER. Without this,
		 * the ALTER would add a column that already exists.
		 */
		fun onUpgrade(db: SQLiteDatabase, i: Int) {
			when {
				i < 28 -> {
					db.execSQL("DROP TABLE IF EXISTS onboarding")
					createTable(db)
				}
				i < 29 -> {
					// Existing rows get the default false value, so they stay visible in getAll
					// after the upgrade.
					db.execSQL(" ALTER TABLE onboarding ADD COLUMN deprecated INTEGER ${SqlDefaults.getDefaultClause()}")
				}
			}
		}

		fun createTable(db: SQLiteDatabase) {
			val sql = "CREATE TABLE onboarding (_id INTEGER  PRIMARY KEY AUTOINCREMENT , topic_group_key TEXT , onboarding_text_title TEXT , onboarding_text_subtitle TEXT , onboarding_text_settingstitle TEXT , onboarding_image_url TEXT , min_active_topics INTEGER , max_active_topics INTEGER , dependency_topic_group_key TEXT , topic_group_icon TEXT , dependency_topic_key TEXT , deprecated INTEGER , topic_rest_url TEXT ,  UNIQUE(topic_group_key) ON CONFLICT REPLACE)"
			db.execSQL(sql)
		}
	}

	class SqlOnboardingDao(databaseHelper: NewsDatabaseHelper) : OnboardingDao {
		private val databaseHelper: NewsDatabaseHelper = databaseHelper

		override fun getAll(): List<OnboardingItem> {
			val cursor = databaseHelper.readableDatabase.query(TABLE_NAME, null, null, null, null, null, null)
			// With no rows, the cursor is closed and an empty list is returned.
			if (!cursor.hasRows()) {
				cursor?.close()
				return emptyList()
			}

			cursor.moveToFirst()
			val topics = ArrayList<OnboardingItem>()
			while (!cursor.isAfterLast) {
				when {
					// Deprecated rows are skipped, but the cursor still has to move forward before
					// continue, or the loop would read the same row forever.
					BoolIntConverter.toBoolean(cursor.getInt(cursor.getColumnIndexOrThrow("deprecated"))) -> {
						cursor.moveToNext()
						continue
					}
					else -> {
						topics.add(OnboardingItem(
								cursor.getString(cursor.getColumnIndexOrThrow("topic_group_key")),
								cursor.getString(cursor.getColumnIndexOrThrow("onboarding_text_settingstitle"))
						))
						cursor.moveToNext()
					}
				}
			}
			cursor.close()
			return topics
		}

		override fun insertGroup(db: SQLiteDatabase, groupInfo: ConfigResponseDto.GroupInfo, deprecated: Boolean): Long {
			// Only the key, the settings title and the deprecated flag are written, so the other
			// columns stay null; 11 is only the initial capacity.
			val v = ContentValues(11)
			v.put("topic_group_key", groupInfo.key)
			v.put("onboarding_text_settingstitle", groupInfo.name)
			v.put("deprecated", BoolIntConverter.toInt(deprecated))
			return db.replace(TABLE_NAME, null, v)
		}

		override fun count(): Long {
			return DatabaseUtils.queryNumEntries(databaseHelper.readableDatabase, TABLE_NAME)
		}

		override fun clear(db: SQLiteDatabase) {
			// With no where clause, every onboarding row is deleted.
			db.delete(TABLE_NAME, null, null)
		}
	}
}

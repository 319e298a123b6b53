/*
 * Stores news topics, author follows and tag follows as rows of one SQLite table named topics, and
 * maps them between database rows, TopicDb entities and domain Topic objects. The TopicTable
 * companion holds the schema, the version upgrade steps, the cursor readers and the builders for
 * author, tag and config topics. TopicStoreImpl runs the queries through MirrorDatabaseHelper. Its
 * replaceAll reads the current selection flags and the stored author and tag rows, clears the
 * table, writes the new rows and then restores the flags, so those reads must come before the
 * clear. Rows are unique per (key, category), and each write replaces an existing row.
 */
package app.article.cache

import android.content.ContentValues
import android.database.Cursor
import android.database.DatabaseUtils
import android.database.SQLException
import android.database.sqlite.SQLiteDatabase
import android.provider.BaseColumns
import android.text.TextUtils
import app.mirror.cache.MirrorDatabaseHelper as DatabaseHelper
import com.jaltevio.domain.model.Tag
import com.jaltevio.domain.model.Topic
import com.jaltevio.news.remote.model.ConfigResponseDto
import converters.BoolIntConverter
import cursorutils.hasRows
import entity.TopicDb
import entity.TopicDbBuilder
import errors.TopicCountErrorEvent
import errors.TopicMissingEvent
import errors.TopicNotFoundEvent
import errors.TopicZeroCountEvent
import io.reactivex.Observable
import io.reactivex.Single
import logging.Logger
import navigation.TopicsPagerIntent
import urls.TopicUrls

/**
 * Methods that take a SQLiteDatabase write through the database the caller passes in. The rest
 * open the helper's own readable or writable database.
 */
interface TopicStore {

    fun getTopic(topicKey: String): Topic

    fun getAll(): List<Topic>

    fun getActiveTopicsByGroup(topicGroupKey: String): List<Topic>

    fun setUserSelection(tacoKey: String, value: Boolean)

    fun recreateTables(db: SQLiteDatabase)

    fun deleteUnselectedByGroup(db: SQLiteDatabase, topicGroupKey: String): Int

    fun countNullAuthors(): Long

    fun deleteNullAuthors(db: SQLiteDatabase): Int

    fun countUnselectedAuthors(): Long

    fun countUnselectedTags(): Long

    fun getItemsCount(topicKey: String): Int

    fun insert(topicDb: TopicDb): Long

    fun setEtag(db: SQLiteDatabase, tacoKey: String, etag: String?)

    fun updateItemsCount(database: SQLiteDatabase?, topStoriesFirstPageCount: Long)

    fun getSelectedTopics(): List<Topic>

    fun getSelectedTopicDbs(): List<TopicDb>

    fun removeStaleGroups(db: SQLiteDatabase, topicGroupsFromWeb: Collection<String>)

    fun replaceAll(db: SQLiteDatabase, topics: List<TopicDb>)

    fun buildTopicListUrl(listApiUrl: String, platform: String, pubId: String, tagId: String): String

    fun getUserSelectedTags(): List<TopicDb>

    fun getUserSelectedAuthors(): List<TopicDb>

    fun countAuthors(): Single<Long>

    fun countAll(): Long

    fun countTags(): Single<Long>

    /**
     * These column names only survive as the names of columns to remove when a database older than
     * version 34 is upgraded.
     */
    interface AdPlacementColumns : BaseColumns {
        companion object {
            val firstPositionKey = "ad_placement_first_position"
            val intervalKey = "ad_placement_interval"
        }
    }

    /**
     * Topic keys are built as group + "_" + key. For example, buildTagKey(42) gives "_tag_42",
     * buildAuthorKey("abc") gives "_authors_abc", and topStoriesKey is "sections_topStories".
     */
    companion object TopicTable {
        private const val KEY_AUTHORS = "_authors"
        private const val KEY_TAGS = "_tag"
        val topStoriesKey = buildKey("sections", "topStories")

        /**
         * The UNIQUE (key, category) ON CONFLICT REPLACE constraint makes a second insert with the
         * same key and category replace the first row instead of failing. writeTopic depends on
         * this.
         */
        fun createTable(db: SQLiteDatabase) {
            val sql = String.format(
                "CREATE TABLE %s (_id INTEGER  PRIMARY KEY AUTOINCREMENT , "
                        + "name TEXT , default_selection INTEGER , "
                        + "user_selection INTEGER , selectable INTEGER , "
                        + "ad_id TEXT , video_ad_id TEXT , rest_url TEXT , "
                        + "key TEXT , category TEXT , items_count INTEGER , "
                        + "icon_text TEXT , etag TEXT , type TEXT , "
                        + "subscription_required INTEGER , "
                        + "deprecated INTEGER ,  "
                        + "CONSTRAINT uniqueTopicAndGroup  "
                        + "UNIQUE  (key, category)  ON CONFLICT REPLACE )",
                "topics"
            )
            db.execSQL(sql)
        }

        /**
         * Rebuilds the topics table without the given columns inside one transaction, with
         * ColumnMigrator given the full new CREATE statement. The elapsed time is logged on both
         * the success and the fallback path. An exception that is not an SQLException still rolls
         * back in finally, but then propagates and skips the fallback.
         */
        private fun recreateTopicsTable(
            db: SQLiteDatabase, removedColumnArray: Array<String>
        ) {
            val start = System.currentTimeMillis()

            var migrated = false
            db.beginTransaction()
            try {
                val createTableStmt = String.format(
                    "CREATE TABLE %s (_id INTEGER  PRIMARY KEY AUTOINCREMENT , "
                            + "name TEXT , default_selection INTEGER , "
                            + "user_selection INTEGER , selectable INTEGER , "
                            + "ad_id TEXT , video_ad_id TEXT , rest_url TEXT , "
                            + "key TEXT , category TEXT , items_count INTEGER , "
                            + "icon_text TEXT , etag TEXT , type TEXT , "
                            + "subscription_required INTEGER , "
                            + "deprecated INTEGER ,  "
                            + "CONSTRAINT uniqueTopicAndGroup  "
                            + "UNIQUE  (key, category)  ON CONFLICT REPLACE )",
                    "topics"
                )
                // If ColumnMigrator throws, the transaction is not marked successful, so
                // endTransaction rolls it back. The error is logged, and the old table then gets the
                // subscription_required column that later reads need.
                ColumnMigrator.migrate(db, createTableStmt, "topics", removedColumnArray)
                db.setTransactionSuccessful()
                migrated = true
            } catch (ex: SQLException) {
                Logger.error("Could not drop columns: %s", removedColumnArray.contentToString())
            } finally {
                db.endTransaction()
            }
            // After a successful migration the new schema already has subscription_required, so
            // the column is only added on the fallback path.
            if (!migrated) {
                db.execSQL(
                    " ALTER TABLE  topics  ADD COLUMN  subscription_required  INTEGER ;"
                )
            }

            val duration = System.currentTimeMillis() - start
            Logger.info("Dropped columns in %sms", duration)
        }

        /**
         * Also drops the tacos table, then recreates only topics, empty.
         */
        private fun dropAllTables(db: SQLiteDatabase) {
            db.execSQL("DROP TABLE IF EXISTS topics")
            db.execSQL("DROP TABLE IF EXISTS tacos")
            createTable(db)
        }

        /**
         * The value -1 is the marker readUserSelection returns for a NULL column. For example,
         * user_selection NULL with default_selection true resolves to true. Any other stored value
         * is converted by BoolIntConverter.
         */
        private fun resolveSelection(userSelection: Int, defaultSelection: Boolean): Boolean {
            return if (userSelection == -1) defaultSelection
            else BoolIntConverter.fromInt(userSelection)
        }

        private fun orEmpty(str: String?) = str ?: ""

        /**
         * A NULL ad_id comes back as an empty string, so the builder never gets null for it.
         */
        private fun readAdId(cursor: Cursor): String {
            return if (!cursor.isNull(cursor.getColumnIndexOrThrow("ad_id"))) {
                cursor.getString(cursor.getColumnIndexOrThrow("ad_id"))
            } else {
                ""
            }
        }

        /**
         * The capacity of 17 covers the 15 columns that writeTopic puts.
         */
        private fun createValues(): ContentValues {
            return ContentValues(17)
        }

        /**
         * Synchronized on the companion, so concurrent writers do not interleave their puts. The
         * caller owns the ContentValues and may reuse it between calls. db.replace returns the new
         * row id, or -1 if the write failed.
         */
        @Synchronized
        private fun writeTopic(db: SQLiteDatabase, values: ContentValues, topic: TopicDb): Long {
            values.put("name", topic.name)
            values.put("default_selection", BoolIntConverter.toInt(topic.defaultSelection))
            values.put("user_selection", BoolIntConverter.toInt(topic.userSelection))
            values.put("selectable", BoolIntConverter.toInt(topic.selectable))
            values.put("ad_id", topic.adId)
            values.put("video_ad_id", topic.videoAdId)
            values.put("rest_url", topic.restUrl)
            values.put("key", topic.key)
            values.put("category", topic.category)
            values.put("items_count", topic.itemsCount)
            values.put("deprecated", BoolIntConverter.toInt(topic.deprecated))
            values.put("icon_text", topic.iconText)
            values.put("etag", topic.etag)
            values.put("type", topic.type)
            values.put("subscription_required", BoolIntConverter.toInt(topic.subscriptionRequired))
            return db.replace("topics", null, values)
        }

        private fun readUserSelection(cursor: Cursor): Int {
            return if (!cursor.isNull(cursor.getColumnIndexOrThrow("user_selection"))) {
                cursor.getInt(cursor.getColumnIndexOrThrow("user_selection"))
            } else {
                -1
            }
        }

        /**
         * Throws IllegalArgumentException if any required column other than icon_text is missing
         * from the cursor. Callers must pass a cursor built from all columns, not a projection.
         */
        private fun readTopicDb(cursor: Cursor): TopicDb {
            val userSelection = readUserSelection(cursor)
            val defaultSelection =
                BoolIntConverter.fromInt(cursor.getInt(cursor.getColumnIndexOrThrow("default_selection")))
            val resolvedUserSelection = resolveSelection(userSelection, defaultSelection)
            // The icon column may be missing, so it is looked up without throwing
            val iconColumnIndex = cursor.getColumnIndex("icon_text")
            val iconText = if (iconColumnIndex == -1) "" else cursor.getString(iconColumnIndex) ?: ""
            return TopicDbBuilder()
                .name(cursor.getString(cursor.getColumnIndexOrThrow("name")))
                .key(cursor.getString(cursor.getColumnIndexOrThrow("key")))
                .type(cursor.getString(cursor.getColumnIndexOrThrow("type")) ?: "")
                .defaultSelection(defaultSelection)
                .userSelection(resolvedUserSelection)
                .selectable(BoolIntConverter.fromInt(cursor.getInt(cursor.getColumnIndexOrThrow("selectable"))))
                .adId(readAdId(cursor))
                .videoAdId(cursor.getString(cursor.getColumnIndexOrThrow("video_ad_id")) ?: "")
                .restUrl(cursor.getString(cursor.getColumnIndexOrThrow("rest_url")))
                .category(cursor.getString(cursor.getColumnIndexOrThrow("category")))
                .itemsCount(cursor.getInt(cursor.getColumnIndexOrThrow("items_count")))
                .etag(cursor.getString(cursor.getColumnIndexOrThrow("etag")))
                .deprecated(BoolIntConverter.fromInt(cursor.getInt(cursor.getColumnIndexOrThrow("deprecated"))))
                .iconText(iconText)
                .subscriptionRequired(BoolIntConverter.fromInt(cursor.getInt(cursor.getColumnIndexOrThrow("subscription_required"))))
                .build()
        }

        /**
         * Reads every row from the first one, whatever the cursor's current position. An empty
         * cursor is already after-last once moved to first, so it yields an empty list. The cursor
         * is left open for the caller to close.
         */
        private fun readTopicDbs(cursor: Cursor): List<TopicDb> {
            val result = ArrayList<TopicDb>(cursor.count)
            cursor.moveToFirst()
            while (!cursor.isAfterLast) {
                result.add(readTopicDb(cursor))
                cursor.moveToNext()
            }
            return result
        }

        /**
         * Tag topics go in the KEY_TAGS category with empty ad ids and icon text. Only the fields
         * set here are given; the rest keep the builder's defaults.
         */
        fun createTagTopic(tag: Tag, restUrl: String?, count: Int, isSelected: Boolean) =
            TopicDbBuilder()
                .key(buildTagKey(tag.id))
                .name(tag.name)
                .type(TopicsPagerIntent.Topics.value())
                .category(KEY_TAGS)
                .adId("")
                .videoAdId("")
                .itemsCount(count)
                .iconText("")
                .restUrl(restUrl)
                .userSelection(isSelected)
                .build()

        /**
         * The default count of 20 is also used for authors.
         */
        fun createDefaultTagTopic(tag: Tag, restUrl: String?, isSelected: Boolean)  =
            createTagTopic(tag, restUrl, DEFAULT_TAG_COUNT, isSelected)

        /**
         * Author topics use the KEY_AUTHORS category and a fixed DEFAULT_AUTHOR_COUNT. Unlike tag
         * topics, no icon text is set.
         */
        fun createAuthorTopic(authorId: String, authorName: String?, restUrl: String?, isSelected: Boolean) =
            TopicDbBuilder()
                .key(buildAuthorKey(authorId))
                .name(authorName)
                .type(TopicsPagerIntent.Topics.value())
                .category(KEY_AUTHORS)
                .adId("")
                .videoAdId("")
                .itemsCount(DEFAULT_AUTHOR_COUNT)
                .restUrl(restUrl)
                .userSelection(isSelected)
                .build()

        internal const val DEFAULT_TAG_COUNT = 20
        internal const val DEFAULT_AUTHOR_COUNT = DEFAULT_TAG_COUNT

        fun buildAuthorKey(authorId: String): String = buildKey(KEY_AUTHORS, authorId)

        fun buildTagKey(tagId: Int): String = buildKey(KEY_TAGS, tagId.toString())

        fun buildKey(topicGroup: String, tacoKey: String): String =
            "${topicGroup}_${tacoKey}"

        /**
         * Null ad ids, icon text and etag become empty strings. The domain flag is the inverse of
         * selectable. The numeric id is the key's String.hashCode, so the same key always maps to
         * the same id.
         */
        fun toTopic(topicDb: TopicDb) = Topic(
            topicDb.key,
            topicDb.name,
            Topic.Type.fromString(topicDb.type),
            topicDb.defaultSelection,
            !topicDb.selectable,
            topicDb.deprecated,
            topicDb.itemsCount,
            orEmpty(topicDb.iconText),
            Topic.Ads(orEmpty(topicDb.adId), orEmpty(topicDb.videoAdId)),
            topicDb.restUrl,
            orEmpty(topicDb.etag),
            topicDb.userSelection,
            topicDb.key.hashCode().toLong(),
            topicDb.subscriptionRequired
        )

        /**
         * The key is prefixed with the group, so group "sections" with topic key "topStories"
         * gives topStoriesKey. The user selection starts equal to the default selection.
         * selectable is the inverse of mandatory. etag starts null.
         */
        fun fromTopicInfo(groupKey: String, topicInfo: ConfigResponseDto.GroupInfo.TopicInfo): TopicDb {
            val key = buildKey(groupKey, topicInfo.key)
            return TopicDbBuilder()
                .key(key)
                .name(topicInfo.name)
                .type(topicInfo.type ?: "")
                .category(groupKey)
                .adId(topicInfo.ads.adId ?: "")
                .videoAdId(topicInfo.ads.videoAdId ?: "")
                .itemsCount(topicInfo.count)
                .restUrl(topicInfo.url)
                .iconText(topicInfo.icons.android)
                .defaultSelection(topicInfo.default)
                .userSelection(topicInfo.default)
                .selectable(!topicInfo.mandatory)
                .deprecated(topicInfo.deprecated)
                .etag(null)
                .subscriptionRequired(topicInfo.subscriptionRequired ?: false)
                .build()
        }

        /**
         * Only the first matching branch runs. Version 27 drops and recreates everything, version
         * 30 rebuilds the table, version 34 only adds subscription_required, and version 35 or
         * newer does nothing. The rebuild path already creates subscription_required, so the ALTER
         * is not run again for it.
         */
        fun onUpgrade(
            db: SQLiteDatabase, oldVersion: Int
        ) {
            when {
                oldVersion < 28 -> {
                    dropAllTables(db)
                    return
                }
                oldVersion < 34 -> {
                    val removedColumnNames = arrayOf(
                        AdPlacementColumns.firstPositionKey,
                        AdPlacementColumns.intervalKey
                    )
                    recreateTopicsTable(db, removedColumnNames)
                }
                oldVersion < 35 -> {
                    db.execSQL(
                        " ALTER TABLE  topics  ADD COLUMN  subscription_required  INTEGER ;"
                    )
                }
            }
        }
    }

    /**
     * Every query goes through the topics table of the injected helper.
     */
    class TopicStoreImpl(private val databaseHelper: DatabaseHelper) : TopicStore {

        // Rewrites the table with the given topics plus the stored author and tag topics,
        // then restores the selection flags.
        override fun replaceAll(db: SQLiteDatabase, topics: List<TopicDb>) {
            // The flags are read from the stored table before it is cleared. If the table has
            // none, they are built from the incoming topics.
            val databaseFlags = getFlagsOrDefault(topics)
            // Authors and tags are not part of the incoming list. They are read from the old rows
            // here and written back, so clearing the table does not lose them.
            val authorsAndTags = authorAndTagTopicDbs()
            val savedTopics = ArrayList<TopicDb>(topics)
            savedTopics.addAll(authorsAndTags)

            clearTopics(db)
            val values = TopicTable.createValues()
            // The same ContentValues is cleared and refilled for each row. A row whose key and
            // category repeat an earlier one replaces it, because of the table constraint.
            for (s in savedTopics) {
                values.clear()
                TopicTable.writeTopic(db, values, s)
            }
            // Flags are matched back by key, name and category. A row whose name changed in the
            // new data keeps the values it was written with.
            applyFlags(db, databaseFlags)
        }

        /**
         * The count runs only when the Single is subscribed, on the subscriber's scheduler.
         */
        override fun countAuthors(): Single<Long> {
            return Single.fromCallable { countSelectedInCategory(TopicTable.KEY_AUTHORS) }
        }

        override fun countAll() = DatabaseUtils.queryNumEntries(databaseHelper.readableDatabase, "topics")

        override fun countTags(): Single<Long> {
            return Single.fromCallable { countSelectedInCategory(TopicTable.KEY_TAGS) }
        }


        fun getTags() = queryTags(false)

        fun getAuthors() = queryAuthors(false)

        /**
         * Throws when no row or more than one row has this key. singleOrError fails on both cases,
         * and the uniqueness rule covers key and category together, not key alone.
         */
        override fun getTopic(topicKey: String): Topic {
            return Observable.fromIterable(queryTopicDbs("key = ?", arrayOf(topicKey)))
                .map(TopicTable::toTopic)
                .singleOrError()
                .blockingGet()
        }

        override fun getAll(): List<Topic> {
            // A null cursor from the helper gives an empty list. Otherwise use closes the cursor
            // after it is read.
            val cursor = query(null, null, null, null, null, null) ?: return emptyList()
            return cursor.use {
                Observable.fromIterable(TopicTable.readTopicDbs(it))
                    .map(TopicTable::toTopic)
                    .toList()
                    .blockingGet()
            }
        }

        override fun buildTopicListUrl(listApiUrl: String, platform: String, pubId: String, tagId: String): String =
            TopicUrls.buildTopicListUrl(listApiUrl, platform, pubId, tagId)

        /**
         * This writes through the helper's writable database and changes every row with this key.
         * An unknown key changes nothing.
         */
        override fun setUserSelection(tacoKey: String, value: Boolean) {
            val values = ContentValues(1)
            values.put("user_selection", value)
            updateValues(tacoKey, values)
        }

        private fun clearTopics(database: SQLiteDatabase) {
            database.delete("topics", null, null)
        }

        /**
         * Returns the number of deleted rows. Rows whose user_selection is NULL are kept, because
         * SQL equality with NULL is never true.
         */
        override fun deleteUnselectedByGroup(db: SQLiteDatabase, topicGroupKey: String) =
            db.delete(
                "topics", "category =?  AND user_selection =? ",
                arrayOf(
                    topicGroupKey,
                    BoolIntConverter.toInt(false).toString()
                )
            )

        override fun countUnselectedTags() = countUnselected(TopicTable.KEY_TAGS)

        /**
         * Counts rows whose key was built from the literal author id "null", that is
         * "_authors_null". deleteNullAuthors removes those same rows.
         */
        override fun countNullAuthors(): Long {
            return DatabaseUtils.queryNumEntries(
                databaseHelper.readableDatabase,
                "topics",
                "key =? ",
                arrayOf(TopicTable.buildAuthorKey("null"))
            )
        }

        override fun countUnselectedAuthors() = countUnselected(TopicTable.KEY_AUTHORS)

        override fun deleteNullAuthors(db: SQLiteDatabase) =
            db.delete("topics", "key =? ", arrayOf(TopicTable.buildAuthorKey("null")))

        /**
         * Every failure path returns 0 and reports its own event: a null cursor, no matching row,
         * an exception while reading. A stored count of 0 is also reported. The final count is
         * logged on every path except the null cursor path, which returns first.
         */
        override fun getItemsCount(topicKey: String): Int {
            val cursor = query(
                arrayOf("items_count"), "key =? ",
                arrayOf(topicKey), null, null, null
            )
            if (cursor == null) {
                Logger.report(TopicMissingEvent(topicKey))
                return 0
            }
            var count = 0
            try {
                if (!cursor.moveToFirst()) {
                    Logger.report(TopicNotFoundEvent(topicKey))
                } else {
                    count = cursor.getInt(cursor.getColumnIndexOrThrow("items_count"))
                    if (count == 0) {
                        Logger.report(TopicZeroCountEvent(topicKey))
                    }
                }
            } catch (ex: Exception) {
                Logger.report(TopicCountErrorEvent(topicKey, ex))
            } finally {
                cursor.close()
            }
            Logger.info("Topic count for %s, is: %s", topicKey, count)
            return count
        }

        /**
         * Because of the table constraint, an existing row with the same key and category is
         * replaced rather than duplicated.
         */
        override fun insert(topicDb: TopicDb): Long {
            val database = databaseHelper.writableDatabase
            val values = TopicTable.createValues()
            return TopicTable.writeTopic(database, values, topicDb)
        }

        /**
         * Deletes every stored category that isCategoryInWeb rejects. For example, with web groups
         * ["Sections"] and stored categories "sections", "_tag" and "old", only "old" is deleted.
         */
        override fun removeStaleGroups(db: SQLiteDatabase, topicGroupsFromWeb: Collection<String>) {
            queryCategories()
                .filterNot { isGroupInWeb(topicGroupsFromWeb, it) }
                .forEach { deleteCategory(db, it) }
        }

        /**
         * A null or empty etag returns before any update, so an existing stored etag is never
         * cleared through this method.
         */
        override fun setEtag(db: SQLiteDatabase, tacoKey: String, etag: String?) {
            if (TextUtils.isEmpty(etag)) {
                return
            }
            val values = ContentValues(1)
            values.put("etag", etag)
            updateTopic(db, tacoKey, values)
        }

        override fun getActiveTopicsByGroup(topicGroupKey: String): List<Topic> {
            return Observable.fromIterable(
                queryTopicDbs("category = ? AND deprecated = 0", arrayOf(topicGroupKey))
            )
                .map(TopicTable::toTopic)
                .toList()
                .blockingGet()
        }

        /**
         * With a null database this falls back to the helper's writable one. Only the top stories
         * row is updated, and the logged row count is 0 if that row does not exist.
         */
        override fun updateItemsCount(database: SQLiteDatabase?, topStoriesFirstPageCount: Long) {
            val db = database ?: databaseHelper.writableDatabase
            val values = ContentValues(1)
            values.put("items_count", topStoriesFirstPageCount)
            val rows = updateTopic(db, TopicTable.topStoriesKey, values)
            Logger.info("Updated top stories count: %s, rows affected: %s", topStoriesFirstPageCount, rows)
        }

        /**
         * Reads every row's flags with withResetToDefault set and writes them back through
         * applyFlags. Any change comes from how TacoFlags derives its selection value.
         */
        override fun recreateTables(db: SQLiteDatabase) {
            val flags = getFlags(true)
            applyFlags(db, flags)
        }

        override fun getSelectedTopics(): List<Topic> {
            return Observable.fromIterable(getSelectedTopicDbs())
                .map(TopicTable::toTopic)
                .toList()
                .blockingGet()
        }

        /**
         * Only non-deprecated rows whose user_selection is the literal 1 are returned.
         */
        override fun getSelectedTopicDbs(): List<TopicDb> {
            return queryTopicDbs(
                "user_selection = 1  AND ${"deprecated = 0"}"
            )
        }

        /**
         * The cursor is closed after all rows have been read into the list.
         */
        private fun queryTopics(selection: String, selectionArgs: Array<String>?, sortOrder: String?): List<TopicDb> {
            val cursor = query(null, selection, selectionArgs, null, null, sortOrder) ?: return emptyList()
            val topics = TopicTable.readTopicDbs(cursor)
            cursor.close()
            return topics
        }

        private fun queryTopicDbs(selection: String, selectionArgs: Array<String>? = null): List<TopicDb> {
            return queryTopics(selection, selectionArgs, null)
        }

        /**
         * The condition is a LIKE against the double-quoted category value. With onlyUserSelected,
         * it also requires user_selection = 1.
         */
        private fun queryTags(onlyUserSelected: Boolean): List<TopicDb> {
            var selection = "$KEY_CATEGORY LIKE ${quote(TopicTable.KEY_TAGS)}"
            if (onlyUserSelected) {
                selection += QUERY_USER_SELECTED
            }
            return queryTopicDbs(selection)
        }

        private fun updateTopic(db: SQLiteDatabase, tacoKey: String, contentValues: ContentValues) =
            db.update("topics", contentValues, "key = ?", arrayOf(tacoKey.toString()))

        override fun getUserSelectedTags() = queryTags(true)

        override fun getUserSelectedAuthors(): List<TopicDb> {
            return queryAuthors(true)
        }

        private fun queryAuthors(onlyUserSelected: Boolean): List<TopicDb> {
            var selection = "$KEY_CATEGORY LIKE ${quote(TopicTable.KEY_AUTHORS)}"
            if (onlyUserSelected) {
                selection += QUERY_USER_SELECTED
            }
            return queryTopicDbs(selection)
        }

        /**
         * Like deleteUnselectedByGroup, this counts only rows with an explicit unselected value,
         * not NULL.
         */
        fun countUnselected(topicGroupKey: String) = DatabaseUtils.queryNumEntries(
            databaseHelper.readableDatabase, "topics",
            "category =?  AND user_selection =? ",
            arrayOf(
                topicGroupKey,
                BoolIntConverter.toInt(false).toString()
            )
        )

        private fun countSelectedInCategory(categoryName: String): Long {
            val selectionArgs = arrayOf(categoryName, BoolIntConverter.toInt(true).toString())
            return DatabaseUtils.queryNumEntries(
                databaseHelper.readableDatabase, "topics",
                "category =?  AND user_selection =? ", selectionArgs
            )
        }


        /**
         * Returns each distinct category once, using both DISTINCT and GROUP BY, read from the
         * readable database.
         */
        private fun queryCategories(): List<String> {
            val cursor = databaseHelper.readableDatabase.query(
                true,
                "topics",
                arrayOf("category"),
                null,
                null,
                "category",
                null,
                null,
                null
            )
            val categories = mutableListOf<String>()
            if (cursor.moveToFirst()) {
                do {
                    categories.add(cursor.getString(cursor.getColumnIndexOrThrow("category")))
                } while (cursor.moveToNext())
            }
            cursor.close()
            return categories
        }


        /**
         * The map is keyed by buildKey(category, key), so one flag is kept per key and category
         * pair. The result comes back in HashMap order, not table order. An empty or null result
         * makes replaceAll fall back to the incoming topics.
         */
        private fun getFlags(withResetToDefault: Boolean): List<TacoFlags> {
            val databaseFlags = HashMap<String, TacoFlags>()

            val columns = arrayOf(
                "key",
                "user_selection",
                "selectable",
                "default_selection",
                "name",
                "category"
            )
            val cursor = query(columns, null, null, null, null, null) ?: return emptyList()

            if (!cursor.hasRows()) {
                cursor.close()
                return emptyList()
            }

            cursor.moveToFirst()
            while (!cursor.isAfterLast) {
                val key = cursor.getString(cursor.getColumnIndexOrThrow("key"))
                val group = cursor.getString(cursor.getColumnIndexOrThrow("category"))
                val name = cursor.getString(cursor.getColumnIndexOrThrow("name"))
                val defaultSelection =
                    cursor.getInt(cursor.getColumnIndexOrThrow("default_selection"))
                val userSelection = cursor.getInt(cursor.getColumnIndexOrThrow("user_selection"))
                val selectable = cursor.getInt(cursor.getColumnIndexOrThrow("selectable"))
                databaseFlags[TopicTable.buildKey(group, key)] = TacoFlags(
                    key, name, group,
                    defaultSelection, userSelection,
                    selectable, withResetToDefault
                )
                cursor.moveToNext()
            }
            cursor.close()
            return databaseFlags.values.toList()
        }

        /**
         * One UPDATE is run per flag. The integer values are put into the SQL text, while key,
         * name and category are bound as arguments, and only rows matching all three are changed.
         */
        private fun applyFlags(
            database: SQLiteDatabase,
            flags: List<TacoFlags>
        ) {
            flags.forEach { flag ->
                database.execSQL("UPDATE topics SET " +
                            ("default_selection=${flag.defaultSelection}" +
                            " , selectable=${flag.selectable}"
                            + " , user_selection=${flag.selection}"
                            + " WHERE key= ? "
                            + "AND name = ?"
                            + " AND category = ?;"),
                    arrayOf<Any?>(flag.key, flag.name, flag.topicGroup))
            }
        }

        /**
         * distinct keeps the first flag for each key, so a later topic with a repeated key is
         * ignored.
         */
        private fun createFlagsFromTopics(topics: List<TopicDb>): List<TacoFlags> {
            return Observable.fromIterable(topics)
                .map { toFlags(it) }
                .distinct { it.key }
                .toList()
                .blockingGet()
        }

        /**
         * The author and tag categories are always treated as present, so removeStaleGroups never
         * deletes them. Other groups match the web list without regard to case.
         */
        private fun isGroupInWeb(topicGroupsFromWeb: Collection<String>, topicGroup: String): Boolean {
            if (topicGroup == TopicTable.KEY_AUTHORS || topicGroup == TopicTable.KEY_TAGS) {
                return true
            }
            return topicGroupsFromWeb
                .find { it.equals(topicGroup, ignoreCase = true) } != null
        }

        private fun getFlagsOrDefault(topics: List<TopicDb>): List<TacoFlags> {
            val flags = getFlags(false)
            return if (flags.isEmpty()) {
                createFlagsFromTopics(topics)
            } else {
                flags
            }
        }

        private fun toFlags(topicDb: TopicDb): TacoFlags {
            return TacoFlags(
                topicDb.key,
                topicDb.name,
                topicDb.category,
                BoolIntConverter.toInt(topicDb.defaultSelection),
                BoolIntConverter.toInt(topicDb.userSelection),
                BoolIntConverter.toInt(topicDb.selectable)
            )
        }

        /**
         * Authors come first, then tags, both read from the current table without the
         * user-selected filter.
         */
        private fun authorAndTagTopicDbs(): List<TopicDb> {
            val authors = getAuthors()
            val tags = getTags()
            val authorsAndTags = ArrayList<TopicDb>(authors.size + tags.size)
            authorsAndTags.addAll(authors)
            authorsAndTags.addAll(tags)
            return authorsAndTags
        }

        /**
         * The category is logged before the delete runs, so the log line appears even if the
         * delete fails.
         */
        private fun deleteCategory(db: SQLiteDatabase, category: String) {
            Logger.info("Removed all tacos with category='%s'", category)
            db.execSQL(" DELETE FROM topics WHERE category=?;", arrayOf<Any?>(category))
        }

        private fun updateValues(tacoKey: String, values: ContentValues) {
            val db = databaseHelper.writableDatabase
            updateTopic(db, tacoKey, values)
        }

        private fun quote(value: String): String = "\"$value\""

        /**
         * The helper can return null, and every caller handles that case itself.
         */
        private fun query(columns: Array<String>?, selection: String?, selectionArg: Array<String>?, groupBy: String?, having: String?, orderBy: String?): Cursor? {
            return databaseHelper.queryTable("topics", columns, selection, selectionArg, groupBy, having, orderBy)
        }

        companion object {
            /**
             * The leading space and AND let this be appended directly to an existing selection.
             */
            private const val QUERY_USER_SELECTED = " AND user_selection =1"
            private const val KEY_CATEGORY = "category"
        }
    }

}

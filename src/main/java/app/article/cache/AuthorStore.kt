/*
 * Stores authors in author_table and reads them back as Author objects. Most operations come in
 * pairs: one takes a SQLiteDatabase, and the other passes the helper's writable database to it.
 * Writes go through upsertAuthor, which looks up an existing _id first so that a replace keeps the
 * row id. Reads go through readAuthor and readAuthors, which close the cursor on every path, and
 * mapAuthor turns one row into an Author. The companion object owns the schema: createTable builds
 * the table and upgrade brings an older version up to it.
 */
package app.article.cache

import android.content.ContentValues
import android.database.Cursor
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import android.text.TextUtils
import com.jaltevio.domain.model.Author
import converters.BoolIntConverter.toInt as boolToInt
import converters.BoolIntConverter.fromInt as intToBool
import app.mirror.cache.MirrorDatabaseHelper as DatabaseHelper

class AuthorStore(private val databaseHelper: DatabaseHelper) {
    /**
     * Read on each access, so it returns whatever database the helper hands out at that moment.
     */
    private val writableDb get() = databaseHelper.writableDatabase

    /**
     * Treats three cases as blank: the literal text "null", the empty string and SQL NULL.
     * deleteBlankAuthors removes the same three cases.
     */
    fun countBlankAuthors(): Long = DatabaseUtils.queryNumEntries(
        databaseHelper.readableDatabase, "author_table",
        "author_id =?  OR author_id =?  OR author_id IS NULL", arrayOf("null", "")
    )

    fun countAuthors(): Long =
        DatabaseUtils.queryNumEntries(databaseHelper.readableDatabase, "author_table")

    /**
     * Counts rows whose author_followed equals the stored form of false, the same rows that
     * deleteUnfollowedAuthors removes.
     */
    fun countFollowedAuthors(): Long = DatabaseUtils.queryNumEntries(
        databaseHelper.readableDatabase, "author_table",
        "author_followed =? ", arrayOf(boolToInt(false).toString())
    )

    fun deleteBlankAuthors(db: SQLiteDatabase): Int = db.delete(
        "author_table", "author_id =?  OR author_id =?  OR author_id IS NULL",
        arrayOf("null", "")
    )

    fun deleteUnfollowedAuthors(db: SQLiteDatabase): Int = db.delete(
        "author_table", "author_followed =? ",
        arrayOf(boolToInt(false).toString())
    )

    /**
     * Returns true only when at least one row changed. An empty id, or an id with no row, gives
     * false without an error.
     */
    fun updateFollowed(db: SQLiteDatabase, authorId: String, follow: Boolean): Boolean {
        if (TextUtils.isEmpty(authorId)) return false
        val v = ContentValues(1).apply { put("author_followed", boolToInt(follow)) }
        return db.update("author_table", v, "author_id=?", arrayOf(authorId)) != 0
    }

    fun updateFollowed(authorId: String, follow: Boolean): Boolean =
        updateFollowed(writableDb, authorId, follow)

    /**
     * Reads every row through readAuthors, and an empty table yields an empty list.
     */
    val allAuthors: List<Author>
        get() = readAuthors(writableDb.query("author_table", null, null, null, null, null, null))

    fun getAuthor(db: SQLiteDatabase, authorId: String): Author? {
        if (TextUtils.isEmpty(authorId)) return null
        return readAuthor(
            db.rawQuery(" SELECT  *  FROM author_table WHERE author_id =? ", arrayOf(authorId))
        )
    }

    fun getAuthor(authorId: String): Author? = getAuthor(writableDb, authorId)

    /**
     * No row for the id means not followed. Otherwise only the first matching row is read, and the
     * cursor is closed on both paths.
     */
    fun isFollowed(db: SQLiteDatabase, authorId: String): Boolean {
        if (TextUtils.isEmpty(authorId)) return false
        val c = db.rawQuery(
            " SELECT  *  FROM author_table WHERE author_id =? ", arrayOf(authorId)
        )
        if (c == null || c.count == 0) {
            c?.close()
            return false
        }
        c.moveToFirst()
        val followed = intToBool(c.getInt(c.getColumnIndexOrThrow("author_followed")))
        c.close()
        return followed
    }

    fun isFollowed(authorId: String): Boolean = isFollowed(writableDb, authorId)

    /**
     * Returns -1 without writing for an empty id or for the text "null" in any case. When a row
     * exists, its _id goes into the values, so replace deletes that row and rewrites it under the
     * same _id; otherwise SQLite assigns a new one. Example: author "a1" stored as _id 7 is
     * rewritten as _id 7 with the new fields.
     */
    fun upsertAuthor(db: SQLiteDatabase, author: Author): Long {
        val authorId = author.id
        if (TextUtils.isEmpty(authorId) || authorId.equals("null", ignoreCase = true)) return -1
        val existingId = findRowId(db, authorId)
        val v = ContentValues(8).apply {
            if (existingId > 0) put("_id", existingId)
            put("author_name", author.name)
            put("author_id", authorId)
            put("author_bio", author.bio)
            put("author_job_title", author.jobTitle)
            put("author_image_url", author.imageUrl)
            put("author_followed", boolToInt(author.followed))
        }
        return db.replace("author_table", null, v)
    }

    fun upsertAuthor(author: Author): Long = upsertAuthor(writableDb, author)

    /**
     * Returns -1 when the id is empty or not stored, which is why upsertAuthor only uses the
     * result when it is above 0.
     */
    private fun findRowId(db: SQLiteDatabase, authorId: String?): Long {
        if (TextUtils.isEmpty(authorId)) return -1L
        return db.query(
            "author_table", arrayOf("_id"), "author_id =? ",
            arrayOf(authorId), null, null, null
        ).let { c ->
            if (c.count == 0) { c.close(); -1L }
            else { c.moveToFirst(); val id = c.getLong(c.getColumnIndexOrThrow("_id")); c.close(); id }
        }
    }

    private fun readAuthor(c: Cursor): Author? {
        if (c.count == 0) { c.close(); return null }
        c.moveToFirst()
        return mapAuthor(c).also { c.close() }
    }

    private fun readAuthors(c: Cursor): List<Author> {
        if (c.count == 0) { c.close(); return emptyList() }
        c.moveToFirst()
        val list = mutableListOf<Author>()
        while (!c.isAfterLast) { list.add(mapAuthor(c)); c.moveToNext() }
        c.close()
        return list
    }

    /**
     * Author takes its fields in the order id, name, image url, job title, bio, followed, which
     * differs from the column order of the table.
     */
    private fun mapAuthor(it: Cursor): Author {
        val col = it.getColumnIndexOrThrow("author_id")
        return Author(
            it.getString(col),
            it.getString(it.getColumnIndexOrThrow("author_name")),
            it.getString(it.getColumnIndexOrThrow("author_image_url")),
            it.getString(it.getColumnIndexOrThrow("author_job_title")),
            it.getString(it.getColumnIndexOrThrow("author_bio")),
            intToBool(it.getInt(it.getColumnIndexOrThrow("author_followed")))
        )
    }

    companion object AuthorTableSchema {
        /**
         * Versions below 28 get a fresh table and return at once, since that table already has
         * author_job_title. Versions 28 to 31 only gain that column. Example: 30 adds the column,
         * 27 drops and recreates the table, and 32 or later changes nothing.
         */
        fun upgrade(db: SQLiteDatabase, oldVersion: Int) {
            if (oldVersion < 28) {
                db.execSQL("DROP TABLE IF EXISTS author_table")
                createTable(db)
                return
            }
            if (oldVersion < 32) {
                db.execSQL(" ALTER TABLE author_table ADD COLUMN author_job_title TEXT ")
            }
        }

        /**
         * UNIQUE ON CONFLICT REPLACE makes an insert with an existing author_id replace that row
         * instead of failing.
         */
        fun createTable(db: SQLiteDatabase) = db.execSQL(
            "CREATE TABLE author_table(_id INTEGER  PRIMARY KEY AUTOINCREMENT , " +
                "author_id TEXT , author_name TEXT , author_image_url TEXT , " +
                "author_job_title TEXT , author_bio TEXT , author_followed INTEGER , " +
                " UNIQUE (author_id) ON CONFLICT REPLACE )"
        )
    }
}

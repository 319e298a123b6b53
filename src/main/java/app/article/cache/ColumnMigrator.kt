package app.article.cache

import android.database.sqlite.SQLiteDatabase

/** Drops columns from a table by rebuilding it: SQLite before 3.35 has no DROP COLUMN. */
object ColumnMigrator {

    /**
     * Renames [tableName] aside, creates it again with [createTableStatement] and copies over every
     * column both tables share, except [removedColumns]. Run it inside a transaction.
     */
    fun migrate(db: SQLiteDatabase, createTableStatement: String, tableName: String, removedColumns: Array<String>) {
        val oldTable = "${tableName}_old"
        val oldColumns = columnsOf(db, tableName)
        db.execSQL("ALTER TABLE $tableName RENAME TO $oldTable")
        db.execSQL(createTableStatement)
        val kept = columnsOf(db, tableName).filter { it in oldColumns && it !in removedColumns }.joinToString(", ")
        db.execSQL("INSERT INTO $tableName ($kept) SELECT $kept FROM $oldTable")
        db.execSQL("DROP TABLE $oldTable")
    }

    private fun columnsOf(db: SQLiteDatabase, tableName: String): List<String> =
        db.rawQuery("PRAGMA table_info($tableName)", null).use { c ->
            val names = mutableListOf<String>()
            while (c.moveToNext()) names.add(c.getString(c.getColumnIndexOrThrow("name")))
            names
        }
}

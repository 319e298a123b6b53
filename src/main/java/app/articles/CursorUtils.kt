package app.articles

import android.database.Cursor
import app.mirror.cache.MirrorDatabaseHelper
import logging.Logger

/**
 * Iterates all rows in this Cursor, executing [body] for each position.
 *
 * An empty cursor is closed right away; otherwise any exception is logged
 * and the cursor is always closed.
 */
inline fun Cursor.forEachRow(crossinline body: (Cursor) -> Unit) {
    val abstractCursor = this

    // body is never called on an empty cursor.
    if (abstractCursor.count == 0) {
        abstractCursor.close()
        return
    }

    try {
        // A new cursor sits before the first row, so it must be moved before any column is read.
        abstractCursor.moveToFirst()

        while (!abstractCursor.isAfterLast) {
            body(abstractCursor)
            abstractCursor.moveToNext()
        }
    } catch (e: Exception) {
        // Exceptions from body or from cursor movement are logged and swallowed. Iteration stops
        // at the failing row, rows already handled stay handled, and the caller sees no error.
        Logger.log(e)
    } finally {
        // The cursor is closed on every path, so callers must not use it after this returns.
        abstractCursor.close()
    }
}

/**
 * Returns a copy of [source] without the elements contained in this list.
 */
fun List<String>.minusElements(source: List<String>): List<String> {
    // Reads backwards: the receiver lists what to remove and source is what is kept.
    // listOf("a").minusElements(listOf("a", "b", "a")) gives ["b"], because removeAll drops every
    // occurrence.
    val excludedStrings = source.toMutableList()
    excludedStrings.removeAll(this)
    return excludedStrings
}


/**
 * Returns [returnInFail] when this list is null or empty, otherwise the result of [block].
 */
fun List<String>?.ifNotEmpty(block: (List<String>) -> String, returnInFail: String): String {
    // block runs only with a non-empty list, so it never has to handle the empty case.
    return if (this.isNullOrEmpty()) returnInFail else block(this)
}

/**
 * Calls `queryTable(...)` of the [MirrorDatabaseHelper] with null defaults for the optional parameters.
 *
 * @param tableName The target table name.
 * @param projection The columns to return. Defaults to null (returns all columns).
 * @param selection The SQL WHERE clause. Defaults to null (returns all rows).
 * @param selectionArg Substitution arguments for the selection. Defaults to null.
 * @param groupBy GROUP BY clause. Defaults to null.
 * @param having HAVING clause. Defaults to null.
 * @param sortOrder ORDER BY clause. Defaults to null.
 */
fun MirrorDatabaseHelper.queryTableWithDefaults(
    tableName: String,
    projection: Array<String>? = null,
    selection: String? = null,
    selectionArg: Array<String>? = null,
    groupBy: String? = null,
    having: String? = null,
    sortOrder: String? = null
): Cursor {
    return queryTable(tableName, projection, selection, selectionArg, groupBy, having, sortOrder)
}

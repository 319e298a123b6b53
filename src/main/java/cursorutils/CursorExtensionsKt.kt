/*
 * Null-safe Cursor checks; null gives false, and hasFirstRow moves the cursor.
 */
package cursorutils

import android.database.Cursor

fun Cursor?.hasRows(): Boolean = this?.count?.let { it > 0 } ?: false
fun Cursor?.hasFirstRow(): Boolean = this?.moveToFirst() ?: false

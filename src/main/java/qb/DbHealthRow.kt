/*
 * One titled entry with an optional value that defaults to null.
 */
package qb

data class DbHealthRow(
    val title: String,
    val value: String? = null
)

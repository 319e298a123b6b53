/*
 * Supplies a SQL DEFAULT clause that makes new flag columns start false.
 */
package app.article.cache

import converters.BoolIntConverter

object SqlDefaults {
	private val defaultClause = " DEFAULT ${BoolIntConverter.toInt(false)}"

	fun getDefaultClause() = defaultClause
}

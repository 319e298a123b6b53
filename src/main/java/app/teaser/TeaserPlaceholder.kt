/*
 * An open class with no members that other classes may extend.
 */
package app.teaser

open class TeaserPlaceholder

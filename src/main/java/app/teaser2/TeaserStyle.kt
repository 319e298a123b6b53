/*
 * Selects whether a teaser card shows its action button or its action text row.
 */
package app.teaser2

enum class TeaserStyle {
    BUTTON,
    TEXT
}

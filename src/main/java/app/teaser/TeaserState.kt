/*
 * A closed set of four singleton states that a teaser can be in.
 */
package app.teaser

sealed class TeaserState {
    object Idle : TeaserState()
    object Loading : TeaserState()
    object Content2 : TeaserState()
    object Failed : TeaserState()
}

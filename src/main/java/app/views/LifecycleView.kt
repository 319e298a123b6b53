/*
 * A navigation listener that switches between showing content and an empty state.
 */
package app.views

import app.navigation.NavigationListener

interface LifecycleView : NavigationListener {

    fun showContent()

    fun showEmpty()

}

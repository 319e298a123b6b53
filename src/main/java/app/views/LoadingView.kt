/*
 * A navigation listener that shows or hides a loading indicator and shows errors.
 */
package app.views

import app.navigation.NavigationListener

interface LoadingView : NavigationListener {

    fun showLoading()

    fun hideLoading()

    fun showError()

}

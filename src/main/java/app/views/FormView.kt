/*
 * Declares resetting and loading a form, plus callbacks that show or hide form progress.
 */
package app.views

interface FormView {

    fun resetForm()

    fun loadForm(show: Boolean = false)

    interface FormCallbacks {

        fun showFormProgress()

        fun hideFormProgress()

    }

}

package host

/**
 * A host that shows a progress indicator while a form loads.
 */
interface ProgressListener {
    fun showFormProgress()
    fun hideFormProgress()
}

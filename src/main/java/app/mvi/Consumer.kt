package app.mvi

/** A screen that shows a store's states; it sends [Event]s back through its [Observable]. */
interface Consumer<in State, Event> {
    fun onStateChanged(model: State)
}

package mvi

/**
 * A view that shows models. Implementations override [accept], [render] or [onModelUpdated]; each
 * calls the next (accept, render, onModelUpdated, accept).
 */
interface Consumer<in Model> {
    fun accept(model: Model): Unit = render(model)
    fun render(model: Model): Unit = onModelUpdated(model)
    fun onModelUpdated(model: Model): Unit = accept(model)
}

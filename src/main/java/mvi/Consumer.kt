package mvi

/**
 * A view that shows models. Implementations override [accept], [render], [onModelUpdated] or
 * [invoke]; each calls the next (accept, render, onModelUpdated, invoke, accept).
 */
interface Consumer<in Model> {
    fun accept(model: Model): Unit = render(model)
    fun render(model: Model): Unit = onModelUpdated(model)
    fun onModelUpdated(model: Model): Unit = invoke(model)
    fun invoke(model: Model): Unit = accept(model)
}

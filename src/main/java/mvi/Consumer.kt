package mvi

/**
 * A view that shows models. Implementations override [accept] or [render]; each calls the other.
 */
interface Consumer<in Model> {
    fun accept(model: Model): Unit = render(model)
    fun render(model: Model): Unit = accept(model)
}

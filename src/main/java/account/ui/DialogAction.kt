/*
 * Sealed dialog actions, whose only case is a singleton Dismiss.
 */
package account.ui

sealed class DialogAction {
    object Dismiss : DialogAction()
}

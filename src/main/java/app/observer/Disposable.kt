/*
 * Contract with a single dispose method, taking nothing and returning nothing.
 */
package app.observer

interface Disposable {
    fun dispose()
}

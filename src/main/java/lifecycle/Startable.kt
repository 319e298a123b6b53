/*
 * Something that can be started and stopped, for example by bindLifecycle.
 */
package lifecycle

interface Startable {
    fun start()
    fun stop()
}

/*
 * Chooses which pair of lifecycle callbacks starts and stops a Startable.
 */
package lifecycle

enum class LifecycleMode {
    CREATE_DESTROY,
    START_STOP,
    RESUME_PAUSE,
}

/*
 * Exposes a JVM-static entry point that runs Initializer.initialize on each call.
 */
package startup

import initialization.Initializer

object Bootstrap {
    @JvmStatic
    fun init() {
        Initializer.initialize()
    }
}

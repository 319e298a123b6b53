package core

import java.lang.ref.WeakReference

private val instances = mutableMapOf<Class<*>, WeakReference<Any>>()

/** Records [instance] as the live instance of its class; a later one of the same class replaces it. */
fun registerInstance(instance: Any) {
    synchronized(instances) { instances[instance.javaClass] = WeakReference(instance) }
}


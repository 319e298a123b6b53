package app.ui

import java.lang.reflect.Method

/**
 * The method of a Hilt-level component that injects [target]: the component implements one injector
 * per screen, and the one whose single parameter is the screen's class injects it.
 */
fun injectorFor(component: Any, target: Any): Method? = component.javaClass.methods.firstOrNull {
    it.name.startsWith("inject") && it.parameterTypes.size == 1 && it.parameterTypes[0] == target.javaClass
}?.also { it.isAccessible = true } // Dagger's component implementations are private classes


package app.ui

import java.lang.reflect.Method

/**
 * The method of a Hilt-level component that injects [target]: the component implements one injector
 * per screen, and the one whose single parameter is the screen's class injects it. It is looked up on
 * the injector interfaces, as Dagger's implementation class is not public.
 */
fun injectorFor(component: Any, target: Any): Method? = generateSequence<Class<*>>(component.javaClass) { it.superclass }
    .flatMap { it.interfaces.asSequence() }
    .flatMap { it.methods.asSequence() }
    .firstOrNull { it.name.startsWith("inject") && it.parameterTypes.size == 1 && it.parameterTypes[0] == target.javaClass }

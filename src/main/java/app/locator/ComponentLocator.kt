package app.locator

import android.content.Context
import ui.ComponentManager

/** Finds an entry point on the application's component (the application is its ComponentManager). */
object ComponentLocator {
    fun <T> locate(context: Context, entryPoint: Class<T>): T =
        entryPoint.cast((context.applicationContext as ComponentManager).generatedComponent())!!
}

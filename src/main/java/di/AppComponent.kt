package di

import android.content.Context
import ui.ComponentManager

/**
 * The application graph as the startup initializers reach it (app.hilt.AppComponent is the
 * component): each initializer that injects itself has its inject method here.
 */
interface AppComponent {

    companion object {
        /** The application's component, built on first use by the application's component manager. */
        @JvmStatic
        fun get(context: Context): AppComponent =
            (context.applicationContext as ComponentManager).generatedComponent() as AppComponent
    }
}

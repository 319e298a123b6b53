package di

import android.content.Context
import com.solrodor.news.initializer.AdIdHelperInitializer
import com.solrodor.news.initializer.RemoteConfigInitializer
import com.solrodor.news.initializer.ShortcutsInitializer
import com.solrodor.news.initializer.SubscriptionInitializer
import com.solrodor.news.initializer.UserIdInitializer
import ui.ComponentManager

/**
 * The application graph as the startup initializers reach it (app.hilt.AppComponent is the
 * component): each initializer that injects itself has its inject method here.
 */
interface AppComponent {

    fun inject(initializer: RemoteConfigInitializer)

    fun inject(initializer: UserIdInitializer)

    fun inject(initializer: SubscriptionInitializer)

    fun inject(initializer: AdIdHelperInitializer)

    fun inject(initializer: ShortcutsInitializer)

    companion object {
        /** The application's component, built on first use by the application's component manager. */
        @JvmStatic
        fun get(context: Context): AppComponent =
            (context.applicationContext as ComponentManager).generatedComponent() as AppComponent
    }
}

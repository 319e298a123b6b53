package appcontext

import android.app.Application
import android.content.Context
import dagger.Module
import dagger.Provides
import dagger.hilt.android.internal.Contexts

/**
 * Seeds the application graph with the application (MirrorBaseApplication passes itself): the
 * Context and the Application the graph's bindings take.
 */
@Module
class AppContextModule(private val applicationContext: Context) {

    @Provides
    fun provideContext(): Context = applicationContext

    @Provides
    fun provideApplication(): Application = Contexts.getApplication(applicationContext)
}

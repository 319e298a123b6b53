/*
 * Supplies the FlavorConfig as a new ArticleSettings built from the given Context.
 */
package app.config3

import android.content.Context
import app.config2.FlavorConfig

object AppConfigModule {

    fun provideAppConfig(context: Context): FlavorConfig {
        return ArticleSettings(context)
    }

}

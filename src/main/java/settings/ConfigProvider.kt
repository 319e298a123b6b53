package settings

import android.content.Context
import app.config2.FlavorConfig

/** The app's settings source as di.CoreModule builds it, from the context and the flavour's config. */
class ConfigProvider(private val context: Context, private val flavorConfig: FlavorConfig)

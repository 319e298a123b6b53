package loader

import app.config2.FlavorConfig

/** The configuration as the flavor's settings give it. */
class FlavorConfigLoader(val flavorConfig: FlavorConfig) : ConfigLoader

package loader

/** Loads the app's configuration (built by app.di.AppModule from the flavor's settings). */
interface ConfigLoader

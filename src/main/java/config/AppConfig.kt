/*
 * Declares setup with the Application plus setters for environment, debug mode, API key and
 * feature flags.
 */
package config

import android.app.Application

interface AppConfig {
    fun initialize(application: Application)
    fun setEnvironment(environment: String?)
    fun setDebugMode(enabled: Boolean)
    fun setApiKey(apiKey: String?)
    fun setFeatureFlags(flags: Set<String>)
    fun getEnvironment(): String
}

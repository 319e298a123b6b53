/*
 * Adds setters, a readiness check and a debug-mode switch to the readable configuration.
 */
package config2

interface MutableFeatureConfig : FeatureConfig {
    fun setString(key: String, newData: String)
    fun setBoolean(key: String, newData: Boolean)
    fun isReady(): Boolean
    fun setDebugMode(debugFlag: Boolean)
}

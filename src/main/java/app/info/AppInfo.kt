/*
 * Holds the build version, base URL and debug flag for the app.
 */
package app.info

data class AppInfo(
    val versionCode: Int,
    val versionName: String,
    val baseUrl: String,
    val isDebug: Boolean
)

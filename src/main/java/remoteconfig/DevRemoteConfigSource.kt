/*
 * Serves feature-config values from a private SharedPreferences file that the app writes itself.
 * Readiness is the stored debug-mode flag, so the source reports ready only after
 * setDebugMode(true) has been saved. Setters save with apply, which writes to disk in the
 * background. configure does nothing, and observeChanges returns q_2.just of a new object whatever
 * has been written.
 */
package remoteconfig

import android.content.Context
import config2.MutableFeatureConfig
import io.reactivex.q_2

class DevRemoteConfigSource(context: Context) : MutableFeatureConfig {

  private val prefs = context.getSharedPreferences("remote_configs_dev", Context.MODE_PRIVATE)

  override fun configure(appContext: Context, forceRefresh: Boolean) {
  }

  override fun isReady(): Boolean = prefs.getBoolean(KEY_DEV_MODE_ENABLED, false)

  override fun getBoolean(key: String): Boolean = prefs.getBoolean(key, false)

  /**
   * A missing key reads as -1.
   */
  override fun getLong(key: String): Long = prefs.getLong(key, -1L)

  override fun getString(key: String, defaultValue: String): String = prefs.getString(key, defaultValue) ?: defaultValue

  override fun setDebugMode(value: Boolean) {
    prefs.edit().putBoolean(KEY_DEV_MODE_ENABLED, value).apply()
  }

  override fun setBoolean(key: String, value: Boolean) {
    prefs.edit().putBoolean(key, value).apply()
  }

  override fun setString(key: String, value: String) {
    prefs.edit().putString(key, value).apply()
  }

  override fun observeChanges(): q_2<Any> = q_2.just<Any>(Any())

  companion object {
    private const val KEY_DEV_MODE_ENABLED = "key_dev_mode_enabled"
  }
}

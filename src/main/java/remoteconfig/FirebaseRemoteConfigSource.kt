/*
 * Reads feature-config values from Firebase Remote Config and emits a change signal after each
 * successful fetch has been activated. configure must run first: it initializes FirebaseApp,
 * activates values from an earlier fetch, applies default settings and in-app defaults, then
 * starts a fetch. That fetch has a minimum interval of zero when forceRefresh is set and one
 * minute otherwise. Getters return whatever values are active when they are called.
 */
package remoteconfig

import android.content.Context
import com.google.firebase.FirebaseApp
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import config2.FeatureConfig
import events.EventSubject
import io.reactivex.q_2
import java.util.concurrent.TimeUnit

class FirebaseRemoteConfigSource : FeatureConfig {

  private val remoteConfig: FirebaseRemoteConfig by lazy { FirebaseRemoteConfig.getInstance() }
  private val configsFetchedSubject: EventSubject<Any> by lazy { EventSubject.create() }

  override fun configure(appContext: Context, forceRefresh: Boolean) {
    FirebaseApp.initializeApp(appContext)
    remoteConfig.apply {
      activate()
      val configSettings = FirebaseRemoteConfigSettings.Builder().build()
      setConfigSettingsAsync(configSettings)
      setDefaultsAsync(R.xml.remote_config_defaults)
      val fetchInterval =
        if (forceRefresh) {
          0L
        } else {
          minimumFetchIntervalSeconds
        }
      // A successful fetch only downloads values; onConfigFetched activates them before
      // subscribers are told.
      fetch(fetchInterval)
        .addOnSuccessListener { onConfigFetched() }
    }
  }

  override fun getBoolean(key: String): Boolean {
    return remoteConfig.getBoolean(key)
  }

  override fun getLong(key: String): Long {
    return remoteConfig.getLong(key)
  }

  // Remote Config supplies its own defaults, so defaultValue is not consulted here.
  override fun getString(key: String, defaultValue: String): String {
    return remoteConfig.getString(key)
  }

  override fun observeChanges(): q_2<Any> {
    return configsFetchedSubject.hide()
  }

  @Synchronized
  private fun onConfigFetched() {
    // The signal is sent on completion, whether or not activation succeeded.
    remoteConfig.activate().addOnCompleteListener { configsFetchedSubject.onNext(Any()) }
  }

  companion object {
    private val minimumFetchIntervalSeconds: Long =
      TimeUnit.MINUTES.toSeconds(1L)
  }
}

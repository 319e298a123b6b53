/*
 * Triggers configuration refreshes through a request manager and records when each one starts, so
 * setEnabled(false) can skip requests until the cache timeout passes; observeValue reads the list
 * API URL from storage when subscribed.
 */
package config3

import app.setup.ConfigRequestManager

import data.repository.RefreshableSetting
import data.repository.TopicRepository

import io.reactivex.Completable
import io.reactivex.z_2

import storage.ConfigurationStorage as ConfigStorage

class ConfigRefresher(private val configRequestManager: ConfigRequestManager,
                      private val configurationStorage: ConfigStorage) : RefreshableSetting {

    /**
     * Starts at zero, so a disabled call before any refresh normally finds a refresh due.
     */
    private var lastRefreshTime: Long = 0

    override fun setEnabled(enabled: Boolean) {
        // Skips the request when not enabled and the last refresh is still fresh
        if (!enabled && !isRefreshDue()) {
            return
        }
        lastRefreshTime = System.currentTimeMillis()
        configRequestManager.refresh()
    }

    override fun refresh(): Completable =
            configRequestManager.requestConfig()
                    .doOnSubscribe {
                        // Stamped at subscription rather than completion, so a failed request
                        // still counts as the latest refresh.
                        lastRefreshTime = System.currentTimeMillis()
                    }

    override fun observeValue(): z_2<String?> =
            z_2.fromCallable { configurationStorage.getListApiUrl() }

    private fun isRefreshDue(): Boolean {
        return System.currentTimeMillis() - lastRefreshTime > TopicRepository.CacheDefaults.cacheTimeoutMillis
    }
}

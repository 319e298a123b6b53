/*
 * Fetches remote config from a URL built once from the flavor's application id and app name, saves
 * it through ConfigMirrorWriter, and reports the outcome on EventBus. refresh subscribes on the io
 * scheduler and publishes ConfigLoaded or, after logging, ConfigFailed; subscribing to
 * requestConfig directly publishes no event.
 */
package app.setup

import android.annotation.SuppressLint
import app.config.ConfigMirrorWriter
import app.config2.FlavorConfig
import app.info.AppInfo
import com.jaltevio.news.remote.RemoteService
import events.AppEvent
import events.EventBus
import io.reactivex.Completable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import mo.a_2
import scheduling.SchedulerProvider
import urls.TopicUrls

interface ConfigRequestManager {

    fun refresh()

    fun requestConfig(): Completable

    class Impl(
        flavorConfig: FlavorConfig,
        private val schedulerProvider: SchedulerProvider,
        private val remoteService: RemoteService.Endpoints,
        private val processor: ConfigMirrorWriter,
        appInfo: AppInfo
    ) : ConfigRequestManager {

        private val configUrl: String

        init {

            val appId = flavorConfig.applicationId
            val appName = flavorConfig.appName

            // Called before buildUrl; TopicUrls is reached through its type name, so this base URL
            // is also what every later caller sees.
            TopicUrls.setBaseUrl(appInfo.baseUrl)

            configUrl = TopicUrls.buildUrl(appId, appName)
        }

        @SuppressLint("CheckResult")
        override fun refresh() {
            requestConfig()
                .subscribeOn(schedulerProvider.ioScheduler())
                .subscribe(
                    {
                        onResponse()
                    },
                    {
                        onErrorResponse(it)
                    }
                )
        }

        override fun requestConfig(): Completable =
            remoteService.getConfig(configUrl)
                .retry(2)
                .flatMapCompletable {
                    processor.saveConfig(it)
                }

        private fun onResponse() {
            // A fresh scope per event that nothing cancels, so publishing happens off the calling
            // thread.
            CoroutineScope(Dispatchers.Default).launch {
                EventBus.publish(AppEvent.ConfigLoaded)
            }
        }

        private fun onErrorResponse(e: Throwable) {
            a_2.a.q(e, "Failed to get/process config: ${e.message}")
            CoroutineScope(Dispatchers.Default).launch {
                EventBus.publish(AppEvent.ConfigFailed)
            }
        }
    }
}

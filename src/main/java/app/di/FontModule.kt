package app.di

import app.config.IconsAndUrlsSaver
import app.setup.FontUpdater
import com.jaltevio.news.remote.RemoteService
import data.repository.FontProvider
import storage.ConfigurationStorage

object FontModule {

    fun createFontConfigRepository(
        configurationStorage: ConfigurationStorage,
        fontRepository: FontProvider,
        remoteService: RemoteService.Endpoints
    ): IconsAndUrlsSaver {
        // A new FontUpdater is built on each call and passed only to this IconsAndUrlsSaver.
        return IconsAndUrlsSaver(
            configurationStorage, FontUpdater(fontRepository, remoteService)
        )
    }
}

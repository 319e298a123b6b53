package app.config

import android.database.sqlite.SQLiteDatabase
import app.mirror.cache.MirrorDatabaseHelper
import com.jaltevio.news.remote.model.ConfigResponseDto
import io.reactivex.Completable
import logging.Logger

/**
 * Feeds the same config to each of the three processors and runs them inside one database transaction.
 */
class ConfigMirrorWriter(
    private val mirrorDatabaseHelper: MirrorDatabaseHelper,
    private val preferencesProcessor: IconsAndUrlsSaver,
    private val onBoardingProcessor: OnboardingGroupsSaver,
    private val topicsProcessor: TopicsSaver

) {
    /**
     * A null config throws NullPointerException while the argument list is built, before any
     * Completable exists. Once subscribed, the save runs to its end even if its caller goes away
     * (cache), so the transaction it begins always ends on that thread: a save left midway kept the
     * database locked for every other thread.
     */
    fun saveConfig(configResponseDto: ConfigResponseDto?): Completable {
        val writableDatabase = mirrorDatabaseHelper.writableDatabase
        return Completable.concatArray(
            preferencesProcessor.saveConfiguration(configResponseDto!!),
            onBoardingProcessor.process(writableDatabase, configResponseDto),
            topicsProcessor.saveAll(writableDatabase, configResponseDto)
        )
            .doOnSubscribe { ignore -> writableDatabase.beginTransaction() }
            .doOnError { t -> Logger.logThrowable(t);writableDatabase.endTransaction() }
            .doOnComplete { commitTransaction(writableDatabase) }
            .cache()
    }

    /**
     * Marking the transaction successful before ending it is what makes endTransaction commit;
     * ending without it rolls the writes back.
     */
    private fun commitTransaction(database: SQLiteDatabase) {
        database.setTransactionSuccessful()
        database.endTransaction()
    }

}

/*
 * Builds and publishes a list of database health rows and handles cleaning and sharing that list.
 * Refresh and clean work runs on the IO dispatcher. It gathers rows from the content source, the
 * clean timestamps and the article repository, then switches to the main dispatcher to post a
 * Loaded event. Sharing turns the passed rows into indented JSON and emits a SendEmail effect. A
 * failed refresh is only logged, leaving the current state, while a failed clean posts an empty
 * list.
 */
package com.jaltevio.myaccount.ui.devoptions.dbhealth

import articles.ArticleRepository
import com.jaltevio.myaccount.ui.devoptions.dbhealth.DbHealthContract.DbHealthEffect
import com.jaltevio.myaccount.ui.devoptions.dbhealth.DbHealthContract.DbHealthIntent
import com.jaltevio.myaccount.ui.devoptions.dbhealth.DbHealthContract.DbHealthState
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import app.content.ContentSource
import java.text.DateFormat
import java.util.Date
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.withContext
import logging.Logger
import qb.DbHealthRow
import mvi.MviViewModel
import data.repository.ThrowingCallback
import data.repository.TimestampStore
import result.Err
import result.Ok
import result.Result2

class DbHealthExecutor constructor(
    private val bookmarksRepository: ArticleRepository,
    private val cleanDbStatsRepository: TimestampStore,
    private val dbHealthRepository: ContentSource,
    private val moshi: Moshi,
    private val cleanDbRepository: ThrowingCallback,
    val mainContext: CoroutineDispatcher,
    private val ioContext: CoroutineDispatcher
) :
    MviViewModel<DbHealthIntent, DbHealthAction, DbHealthState, DbHealthEvent, DbHealthEffect>(mainContext) {

    /**
     * Created on first share only; the parameterized type lets Moshi read the generic List
     * element, and the two-space indent gives readable email text.
     */
    private val adapter: JsonAdapter<List<DbHealthRow>> by lazy {
        val type = Types.newParameterizedType(List::class.java, DbHealthRow::class.java)
        moshi.adapter<List<DbHealthRow>>(type).indent("  ")
    }

    override fun handleIntent(intent: DbHealthIntent, getState: () -> DbHealthState) {
        when (intent) {
            DbHealthIntent.CleanDbIntent -> cleanDb()
            DbHealthIntent.RefreshIntent -> refresh()
            is DbHealthIntent.ShareClicked ->
                postEffect(DbHealthEffect.SendEmail(serializeRows(intent.dbHealthRows)))
        }
    }

    override fun handleAction(action: DbHealthAction, getState: () -> DbHealthState) {
        when (action) {
            is DbHealthAction.Refresh -> refresh()
        }
    }

    /**
     * Fires and forgets; overlapping refreshes run concurrently, and whichever finishes last posts
     * the shown list.
     */
    private fun refresh() {
        viewModelScope.launch(ioContext) {
            val result = getHealthStatusList()
            if (result is Ok) {
                // Posting happens on the main dispatcher, so state updates never come from the IO
                // thread.
                withContext(mainContext) {
                    postState(DbHealthEvent.Loaded(result.value))
                }
            } else if (result is Err) {
                Logger.d(result.error)
            }
        }
    }

    /** Cleans the database and reloads the health rows; returns an empty list if either step fails. */
    private suspend fun runCleanDbAndRefresh(): List<DbHealthRow> {
        // A throw from accept becomes Err, so a failing clean is turned into a value and never
        // escapes the coroutine.
        val cleanResult: Result2<Unit, Throwable> = try {
            cleanDbRepository.accept(true)
            Ok(Unit)
        } catch (e: Throwable) {
            Err(e)
        }
        // Either failure collapses to an empty list, so cleanDb still posts a Loaded event when
        // nothing could be read.
        return when (cleanResult) {
            is Ok -> when (val result = getHealthStatusList()) {
                is Ok -> result.value
                is Err -> emptyList()
            }
            is Err -> emptyList()
        }
    }

    private fun cleanDb() {
        viewModelScope.launch(ioContext) {
            val list = runCleanDbAndRefresh()
            withContext(mainContext) {
                postState(DbHealthEvent.Loaded(list))
            }
        }
    }

    private fun serializeRows(items: List<DbHealthRow>): String {
        return adapter.toJson(items)
    }

    /**
     * Non-positive values mean no run was recorded; for example 0 gives "Never", while a positive
     * epoch millisecond value is shown in the default locale's date-time format.
     */
    private fun formatTimestamp(timestamp: Long): String {
        return when {
            timestamp <= 0L -> "Never"
            else -> DateFormat.getDateTimeInstance().format(Date(timestamp))
        }
    }

    /**
     * The two fetches are awaited one after the other; if either throws, the whole list is dropped
     * and Err is returned.
     */
    private suspend fun getHealthStatusList(): Result2<List<DbHealthRow>, Throwable> = try {
        val databaseRows = dbHealthRepository.fetchLatestItems().await().toTypedArray()
        val othersRows = dbHealthRepository.fetchFeaturedItems().await().toTypedArray()
        // Order is fixed: "Clean DB", then the last attempt and last success times, then the
        // latest items, then "bookmarks.db", then the bookmarks last-updated value, and finally
        // the featured items. Single-argument rows open each group.
        Ok(
            listOf(
                DbHealthRow("Clean DB"),
                DbHealthRow("Last attempt", formatTimestamp(cleanDbStatsRepository.lastAttemptMillis)),
                DbHealthRow("Last success", formatTimestamp(cleanDbStatsRepository.lastSuccessMillis)),
                *databaseRows,
                DbHealthRow("bookmarks.db"),
                DbHealthRow("bookmarks", "${bookmarksRepository.getLastUpdated()}"),
                *othersRows
            )
        )
    } catch (e: Throwable) {
        Err(e)
    }
}

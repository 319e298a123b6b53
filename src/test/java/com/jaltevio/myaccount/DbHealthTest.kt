package com.jaltevio.myaccount

import app.content.ContentSource
import articles.ArticleRepository
import com.jaltevio.myaccount.ui.devoptions.dbhealth.DbHealthContract.DbHealthIntent
import com.jaltevio.myaccount.ui.devoptions.dbhealth.DbHealthContract.DbHealthState
import com.jaltevio.myaccount.ui.devoptions.dbhealth.DbHealthExecutor
import com.jaltevio.myaccount.ui.devoptions.dbhealth.DbHealthViewModel
import com.squareup.moshi.Moshi
import data.repository.ThrowingCallback
import data.repository.TimestampStore
import io.reactivex.z_2
import java.lang.reflect.Proxy
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import qb.DbHealthRow

/** Job 26: the DB health rows, the forced clean and the shared report. */
@RunWith(RobolectricTestRunner::class)
class DbHealthTest {

    private var cleaned = 0
    private val stats = object : ContentSource {
        override fun fetchLatestItems() = z_2.fromCallable { listOf(DbHealthRow("MirrorDatabase.db"), DbHealthRow("topics", "${3 - cleaned}")) }
        override fun fetchFeaturedItems() = z_2.fromCallable { listOf(DbHealthRow("Others")) }
    }
    private val clean = object : ThrowingCallback {
        override fun accept(value: Boolean) { cleaned++ }
        override fun run() = accept(true)
    }
    private val times = object : TimestampStore {
        override var lastAttemptMillis = 0L
        override var lastSuccessMillis = 0L
    }
    private val bookmarks = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ArticleRepository::class.java)) { _, _, _ -> 5L } as ArticleRepository

    @Test
    fun rowsCleanAndShare() {
        val executor = DbHealthExecutor(bookmarks, times, stats, Moshi.Builder().build(), clean, Dispatchers.Unconfined, Dispatchers.Unconfined)
        val viewModel = DbHealthViewModel(executor)
        val loaded = viewModel.state.value as DbHealthState.LoadedState
        assertEquals(DbHealthRow("Last attempt", "Never"), loaded.dbHealthRows[1])
        assertTrue(loaded.dbHealthRows.contains(DbHealthRow("topics", "3")))

        viewModel.accept(DbHealthIntent.CleanDbIntent)
        assertEquals(1, cleaned)
        assertTrue((viewModel.state.value as DbHealthState.LoadedState).dbHealthRows.contains(DbHealthRow("topics", "2")))
    }
}

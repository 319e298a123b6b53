package com.jaltevio.myaccount

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.RecyclerView
import app.auth.SignInStandIn
import app.auth.launchMyAccount
import app.theme.ThemeMode
import app.theme.ThemePreferences
import com.google.android.material.color.MaterialColors
import com.jaltevio.main.ui.main.nav
import com.jaltevio.main.ui.main.screen
import com.jaltevio.main.ui.main.settle
import com.jaltevio.main.ui.main.withNewsServer
import com.jaltevio.myaccount.ui.devoptions.UrlHistoryStore
import com.jaltevio.myaccount.ui.devoptions.dbhealth.HistoryAdapter
import com.jaltevio.myaccount.ui.myaccount.DevModeSettings
import com.jaltevio.myaccount.ui.profile.view.ProfileEntryView
import com.jaltevio.notifications.PrivacyPreferences
import com.mippin.android.bw.m1170.R
import com.urbanairship.UAirship
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import qb.DbHealthRow
import android.os.Looper
import app.content.ContentSource
import articles.ArticleRepository
import com.jaltevio.myaccount.ui.devoptions.dbhealth.DbHealthContract.DbHealthIntent
import com.jaltevio.myaccount.ui.devoptions.dbhealth.DbHealthContract.DbHealthState
import com.jaltevio.myaccount.ui.devoptions.dbhealth.DbHealthEvent
import com.jaltevio.myaccount.ui.devoptions.dbhealth.DbHealthExecutor
import com.squareup.moshi.Moshi
import data.repository.ThrowingCallback
import data.repository.TimestampStore
import io.reactivex.Single
import java.lang.reflect.Proxy
import kotlinx.coroutines.Dispatchers

/** The my account screen and the screens it opens, from the main screen's bottom bar. */
@RunWith(RobolectricTestRunner::class)
class MyAccountTest {
    private val standIn = SignInStandIn()
    private val app = standIn.context

    @After
    fun stop() {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_UNSPECIFIED)
        standIn.close()
    }

    /**
     * Clicks the descendant with that id. A missing id fails the test with a null pointer.
     */
    private fun View.click(id: Int) = findViewById<View>(id).performClick()

    @Test
    fun signedOutTogglesNotificationsOffAndOnOpensWebContentAndFeedbackAndAppliesTheTheme() = withNewsServer {
        val main = launchMyAccount()
        val view = main.screen.requireView()
        // The permission is granted first, so the toggle can turn notifications on without a
        // permission request.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        view.click(R.id.notificationsRow)
        // The first tap turns notifications on, and that is saved in the privacy preferences.
        assertTrue(standIn.settled(false) { PrivacyPreferences(app).isActive() })
        // Off and on again: each change is saved and reaches push.
        view.click(R.id.notificationsRow)
        // The second tap opts push out.
        assertFalse(standIn.settled(true) { UAirship.shared().pushManager.isOptedIn })
        view.click(R.id.notificationsRow)
        // The third tap brings back both the saved setting and the push opt-in.
        assertTrue(standIn.settled(false) { PrivacyPreferences(app).isActive() && UAirship.shared().pushManager.isOptedIn })

        view.click(R.id.btnPrivacy)
        settle { main.nav.currentDestination?.id == R.id.webContentFragment }
        // Privacy opens web content loading a URL that ends in privacy-notice, with its error view
        // left hidden.
        assertTrue(shadowOf(main.screen.requireView().findViewById<WebView>(R.id.webView)).lastLoadedUrl.endsWith("privacy-notice"))
        assertEquals(View.GONE, main.screen.requireView().findViewById<View>(R.id.generalErrorView).visibility)

        main.nav.popBackStack()
        // After going back, waits for the account view to be recreated before clicking in it.
        settle { main.screen.view?.findViewById<View>(R.id.btnContact) != null }
        main.screen.requireView().click(R.id.btnContact)
        settle { main.nav.currentDestination?.id == R.id.feedbackFragment }
        main.screen.requireView().click(R.id.btnAppFeedback)
        // Drains the started activities until the chooser, which wraps the send intent whose
        // EXTRA_EMAIL must hold only the configured feedback address.
        val mail = generateSequence { shadowOf(main).nextStartedActivity }.first { it.action == Intent.ACTION_CHOOSER }
        assertEquals(listOf(app.getString(R.string.feedback_email_address)),
            mail.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())

        main.nav.popBackStack()
        settle { main.screen.view?.findViewById<View>(R.id.btnEditEmail) != null }
        // Checks contrast in the light theme, before the dark one is chosen below.
        assertRowsRead(main)
        // Here the btnEditEmail row opens the theme picker dialog, whatever its id suggests.
        main.screen.requireView().click(R.id.btnEditEmail)
        val picker = ShadowDialog.getLatestDialog() as AlertDialog
        // Clicks the list position equal to the dark theme's id, so each mode's id doubles as its
        // row in the picker.
        picker.listView.performItemClick(null, ThemeMode.DarkTheme.id, ThemeMode.DarkTheme.id.toLong())
        assertEquals(ThemeMode.DarkTheme, ThemePreferences(app).theme)
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
    }

    /** Each section's rows read on the theme's background (contrast at least 4.5, WCAG AA). */
    private fun assertRowsRead(activity: Activity) {
        // The theme's colorBackground, or 0 if the attribute is missing.
        val background = MaterialColors.getColor(activity, android.R.attr.colorBackground, 0)
        for (row in listOf(R.id.btnEditEmail, R.id.btnHelp, R.id.btnAbout)) {
            // calculateContrast returns a ratio from 1 to 21 and throws if the background is not
            // fully opaque.
            assertTrue(ColorUtils.calculateContrast(activity.findViewById<TextView>(row).currentTextColor, background) >= 4.5)
        }
    }

    @Test
    fun versionClicksTurnOnDevModeWhoseDbHealthShowsTheStatsAndCleans() = withNewsServer {
        // In the dark theme (a choice made earlier), whose rows read too.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
        val main = launchMyAccount()
        assertRowsRead(main)
        val view = main.screen.requireView()
        // CLICKS_TO_ENABLE taps on the about row reveal the dev mode layout. One more tap then
        // opens dev options.
        repeat(DevModeSettings.CLICKS_TO_ENABLE) { view.click(R.id.btnAbout) }
        settle { view.findViewById<View>(R.id.devModeLayout).visibility == View.VISIBLE }
        view.click(R.id.btnAbout)
        settle { main.nav.currentDestination?.id == R.id.devOptionsFragment }
        main.screen.requireView().click(R.id.btnDbHealth)
        settle { main.nav.currentDestination?.id == R.id.dbHealthFragment }

        val health = main.screen.requireView()
        // Re-reads the adapter's rows on each call, since they change once the clean-up reloads
        // them.
        fun rows() = (health.findViewById<RecyclerView>(R.id.rvDbHealth).adapter as HistoryAdapter).rows
        settle { rows().isNotEmpty() }
        // Before any clean, the third row is "Last success" reading "Never".
        assertEquals(DbHealthRow("Last success", "Never"), rows()[2])
        assertTrue(rows().contains(DbHealthRow("bookmarks.db")))
        health.click(R.id.btnClear)
        // Once clearing has run, the third row shows a time instead of "Never".
        settle { rows().getOrNull(2)?.value != "Never" }
        assertNotEquals("Never", rows()[2].value)
    }

    /** Cleaning the database runs the clean-up off the main thread; the rows then come back. */
    @Test
    fun cleaningTheDatabaseRunsOffTheMainThread() {
        // Records the thread of each accept call, which is the clean-up step under test.
        val cleaners = mutableListOf<Thread>()
        val loaded = mutableListOf<DbHealthEvent>()
        val rows = object : ContentSource {
            override fun fetchLatestItems() = Single.just(listOf(DbHealthRow("topics", "0")))
            override fun fetchFeaturedItems() = Single.just(emptyList<DbHealthRow>())
        }
        // In order: a repository proxy answering 0L to every call, timestamps at 0, the row
        // source, Moshi, the recording callback, then the main and IO dispatchers.
        val executor = DbHealthExecutor(
            Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ArticleRepository::class.java)) { _, _, _ -> 0L } as ArticleRepository,
            object : TimestampStore { override var lastAttemptMillis = 0L; override var lastSuccessMillis = 0L },
            rows, Moshi.Builder().build(),
            object : ThrowingCallback { override fun accept(value: Boolean) { cleaners += Thread.currentThread() }; override fun run() {} },
            Dispatchers.Main, Dispatchers.IO)
        // The first lambda collects each event the executor emits.
        executor.bind({ loaded += it }, {})
        executor.handleIntent(DbHealthIntent.CleanDbIntent) { DbHealthState.LoadingState }
        settle { loaded.isNotEmpty() }
        // single() also fails unless the clean-up ran exactly once.
        assertNotEquals(Looper.getMainLooper().thread, cleaners.single())
        // Exactly one event, the reloaded rows, follows the clean.
        assertEquals(1, loaded.size)
    }

    /** Deleting a dev options history entry leaves the other entries' titles beside their links. */
    @Test
    fun deletingAHistoryEntryKeepsTheOthersTitlesWithTheirLinks() {
        val history = UrlHistoryStore(app)
        history.addEntry("https://example.com/a", "")
        history.addEntry("https://example.com/b", "B")
        history.addEntry("https://example.com/c", "")
        // Titles and links are stored as parallel lists. After removing the last entry, the empty
        // first title stays in place, so zipping pairs each remaining title with its own link.
        history.removeEntry("https://example.com/c", "")
        assertEquals(listOf("" to "https://example.com/a", "B" to "https://example.com/b"), history.loadTitles().zip(history.loadUrls()))
    }

    @Test
    fun signedInShowsTheUserAndTheProfileThenLogsOut() = withNewsServer {
        val email = "ann@example.com"
        // Signs in before launch, so the screen starts signed in.
        standIn.signInOnApp(email)
        val main = launchMyAccount()
        // Polls until the screen shows the signed-in address.
        assertEquals(email, standIn.settled("") { main.screen.view?.findViewById<TextView>(R.id.tvSsoEmail)?.text?.toString().orEmpty() })

        main.screen.requireView().click(R.id.btnEditProfile)
        settle { main.nav.currentDestination?.id == R.id.profileFragment }
        val profile = main.screen.requireView()
        assertEquals(email, standIn.settled("") { profile.findViewById<ProfileEntryView>(R.id.emailRow).value.toString() })

        main.nav.popBackStack()
        settle { main.screen.view?.findViewById<View>(R.id.btnLogout) != null }
        main.screen.requireView().click(R.id.btnLogout)
        // After logout, the login-or-register button must appear.
        assertTrue(standIn.settled(null) { main.screen.view?.findViewById<View>(R.id.btnLoginOrRegister) } != null)
    }
}

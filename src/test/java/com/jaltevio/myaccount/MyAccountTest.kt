package com.jaltevio.myaccount

import android.Manifest
import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.navigation.fragment.findNavController
import app.auth.SignInStandIn
import app.auth.open
import app.auth.screen
import app.login.dialog.LoginDialogFragment
import app.resources.IdRes2
import app.resources.StringIds
import com.jaltevio.myaccount.ui.profile.view.ProfileEntryView
import com.jaltevio.notifications.PrivacyPreferences
import com.mippin.android.bw.m1170.R
import com.solrodor.news.initializer.UrlBuilderInitializer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job 26: the my account screen and the screens it opens, on the app's graph. */
@RunWith(RobolectricTestRunner::class)
class MyAccountTest {
    private val standIn = SignInStandIn()
    private val app = standIn.context

    @After
    fun stop() = standIn.close()

    /** The app's base URL set as the start's initializer sets it; my account opened as the bottom bar opens it. */
    private fun openMyAccount() = UrlBuilderInitializer().create(app).let { open(R.navigation.main_nav_graph, start = R.id.myAccount) }

    private fun View.click(id: Int) = findViewById<View>(id).performClick()

    @Test
    fun signedOutPromptNotificationsVersionClicksWebContentAndFeedback() {
        val account = openMyAccount()
        val view = account.requireView()
        standIn.settled(null) { view.findViewById<View>(R.id.btnLoginOrRegister) }!!.performClick()
        shadowOf(account.requireActivity().mainLooper).idle()
        val prompt = account.requireActivity().supportFragmentManager.fragments.filterIsInstance<LoginDialogFragment>().single()
        assertEquals(app.getString(StringIds.login_dialog_title_my_account),
            prompt.requireView().findViewById<TextView>(IdRes2.login_dialog_title).text)

        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        view.click(R.id.notificationsRow)
        assertTrue(standIn.settled(false) { PrivacyPreferences(app).isActive() })

        // Dev mode needs a debug build; this one (AppInfo.isDebug false) stays out of it however often the version is clicked.
        repeat(7) { view.click(R.id.btnAbout) }
        shadowOf(account.requireActivity().mainLooper).idle()
        assertEquals(View.GONE, view.findViewById<View>(R.id.devModeLayout).visibility)

        view.click(R.id.btnPrivacy)
        val page = screen(account.requireActivity()).requireView().findViewById<WebView>(R.id.webView)
        assertTrue(shadowOf(page).lastLoadedUrl.endsWith("privacy-notice"))

        account.findNavController().popBackStack()
        screen(account.requireActivity()).requireView().click(R.id.btnContact)
        screen(account.requireActivity()).requireView().click(R.id.btnAppFeedback)
        val mail = shadowOf(account.requireActivity()).nextStartedActivity
        assertEquals(listOf(app.getString(R.string.feedback_email_address)),
            mail.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())
    }

    @Test
    fun signedInShowsTheUserAndTheProfileThenLogsOut() {
        val email = "ann@example.com"
        standIn.signInOnApp(email)
        val account = openMyAccount()
        val view = account.requireView()
        assertEquals(email, standIn.settled("") { view.findViewById<TextView>(R.id.tvSsoEmail)?.text?.toString().orEmpty() })

        view.click(R.id.btnEditProfile)
        val profile = screen(account.requireActivity()).requireView()
        assertEquals(email, standIn.settled("") { profile.findViewById<ProfileEntryView>(R.id.emailRow).value.toString() })

        account.findNavController().popBackStack()
        screen(account.requireActivity()).requireView().click(R.id.btnLogout)
        assertTrue(standIn.settled(null) { account.requireView().findViewById<View>(R.id.btnLoginOrRegister) } != null)
    }
}

/*
 * Opens the sign-in, register, password and account screens the way the app starts them, and
 * drives them against SignInStandIn. Its server records mailed links, and its helpers verify, sign
 * in and wait. Screens are found through screen(...), fields are filled through TextInputLayout
 * edit texts, and every asynchronous result is awaited with settled, which takes the value meaning
 * not ready yet. Several flows are rebuilt after recreate, to check that the current screen
 * survives a rotation.
 */
package com.jaltevio.auth.ui

import account.ui.DeleteAccountDialog
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import app.auth.SignInStandIn
import app.auth.launchMyAccount
import app.auth.screen
import app.auth3.UsernameDialogFragment
import app.login.dialog.LoginDialogFragment
import app.mirror.cache.MirrorPreferences
import app.resources.IdRes2
import app.resources.StringIds
import app.strings.Strings
import com.google.android.material.textfield.TextInputLayout
import com.jaltevio.auth.ui.accountcreated.AccountCreatedFragment
import com.jaltevio.auth.ui.forgotpassword.ForgotPasswordActivity
import com.jaltevio.auth.ui.loginregister.LoginOrRegisterActivity
import com.jaltevio.domain.model.auth.SsoEvent
import com.jaltevio.main.ui.main.MainActivity
import com.jaltevio.main.ui.main.launchMain
import com.jaltevio.main.ui.main.nav
import com.jaltevio.main.ui.main.screen
import com.jaltevio.main.ui.main.withNewsServer
import com.jaltevio.myaccount.ui.profile.view.ProfileEntryView
import com.loginradius.androidsdk.api.AuthenticationAPI
import com.loginradius.androidsdk.handler.AsyncHandler
import com.loginradius.androidsdk.resource.QueryParams
import com.loginradius.androidsdk.response.VerifyEmailResponse
import com.mippin.android.bw.m1170.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** The sign-in screens as the app opens them, against the LoginRadius stand-in. */
@RunWith(RobolectricTestRunner::class)
class AuthScreensTest {
    /**
     * A new instance, with its own server, is created for each test, and stop closes it.
     */
    private val standIn = SignInStandIn()
    private val server = standIn.server
    private val context = standIn.context
    private val email = "ann@example.com"

    @After
    fun stop() = standIn.close()

    /**
     * Callers pass as pending the value that means not there yet (null, false or the old screen
     * name) and assert on the returned value.
     */
    private fun <T> settled(pending: T, value: () -> T) = standIn.settled(pending, value)

    /**
     * The !! fails at once when the layout has no edit text.
     */
    private fun View.type(id: Int, text: String) = findViewById<TextInputLayout>(id).editText!!.setText(text)

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun View.click(id: Int) = findViewById<View>(id).performClick()

    /** The login or register screens as SsoController starts them. */
    private fun flow(flow: LoginOrRegisterActivity.Flow): ActivityController<LoginOrRegisterActivity> {
        // start fires the same intent the app sends, and the activity is built from that started
        // intent, so its extras are the app's own.
        LoginOrRegisterActivity.start(context, SsoEvent.SsoEventOrigin.MyAccount, flow)
        return Robolectric.buildActivity(LoginOrRegisterActivity::class.java, shadowOf(context).nextStartedActivity).setup()
    }

    /** The screens after a rotation: the activity is created again (it does not handle the change itself). */
    private fun ActivityController<LoginOrRegisterActivity>.rotated() = recreate().get()

    /** Fills the register form's fields (name, last name, e-mail, password) and registers. */
    private fun register(activity: Activity, vararg values: String): List<TextInputLayout> {
        val view = screen(activity).requireView()
        // Every child of llRegisterFields is cast to TextInputLayout, in layout order; a child of
        // another type fails the cast.
        val fields = view.findViewById<ViewGroup>(R.id.llRegisterFields).let { group -> List(group.childCount) { group.getChildAt(it) as TextInputLayout } }
        // zip stops at the shorter list, so passing fewer values leaves the last fields untouched.
        fields.zip(values).forEach { (field, value) -> field.editText!!.setText(value) }
        view.click(R.id.btnRegister)
        return fields
    }

    /**
     * Both callbacks ignore the outcome; whether verification worked shows only when the later
     * login finishes.
     */
    private fun verify(token: String) = AuthenticationAPI().verifyEmail(QueryParams().apply { vtoken = token }, object : AsyncHandler<VerifyEmailResponse> {
        override fun onSuccess(data: VerifyEmailResponse) {}
        override fun onFailure(error: Throwable, errorcode: String) {}
    })

    /**
     * singleOrNull yields null for no dialog or several, so the result is non-null only when
     * exactly one exists; the !! fails otherwise.
     */
    private inline fun <reified T : Fragment> MainActivity.dialog() = settled(null) { supportFragmentManager.fragments.filterIsInstance<T>().singleOrNull() }!!

    @Test
    fun myAccountsSignInPromptShowsItsTitleAndLeadsIntoTheLoginFlow() = withNewsServer {
        val main = launchMyAccount()
        settled(null) { main.screen.view?.findViewById<View>(R.id.btnLoginOrRegister) }!!.performClick()
        val prompt = main.dialog<LoginDialogFragment>().requireView()
        assertEquals(context.getString(StringIds.login_dialog_title_my_account), prompt.text(IdRes2.login_dialog_title))

        prompt.click(IdRes2.login_dialog_signin_button)
        // Started intents are drained in order until the LoginOrRegisterActivity one. If the queue
        // runs out first, the sequence ends and first throws.
        val started = generateSequence { shadowOf(context).nextStartedActivity }
            .first { it.component?.className == LoginOrRegisterActivity::class.java.name }
        // The flow extra holds the flow's name, which matches loginFlow().
        assertEquals(LoginOrRegisterActivity.loginFlow().name, started.getStringExtra("flow"))
        assertEquals(SsoEvent.SsoEventOrigin.MyAccount, started.getParcelableExtra<SsoEvent.SsoEventOrigin>("sso_origin"))
    }

    @Test
    fun registerRefusesAnEmptyField() {
        val fields = register(flow(LoginOrRegisterActivity.registerFlow()).get(), "", "Lee", email, "secret1")
        // The first field, left empty, carries the not-empty error.
        assertEquals(context.getString(R.string.trinity_mirror_error_not_empty), settled(null) { fields[0].error?.toString() })
        // The filled e-mail field has no error, and no mail goes out.
        assertNull(fields[2].error)
        assertNull(server.lastMailLink(email))
    }

    @Test
    fun theLoginFlowLeadsToRegisterWhoseAccountLogsInOnceVerifiedAlsoAfterRotations() {
        // The login flow starts where the user chooses to log in or register; a rotation on each screen keeps the flow going.
        val flow = flow(LoginOrRegisterActivity.loginFlow())
        // Each rotated() recreates the activity, so every screen read afterwards comes from
        // restored state.
        screen(flow.rotated()).requireView().click(R.id.btnEmailRegistration)
        val activity = flow.rotated()
        val fields = register(activity, "Ann", "Lee", email, "secret1")
        // The password field masks its input.
        assertTrue(fields[3].editText!!.transformationMethod is PasswordTransformationMethod)
        assertTrue(settled(false) { screen(activity) is AccountCreatedFragment })
        val first = server.lastMailLink(email)
        screen(activity).requireView().click(R.id.resendButton)
        // The resend button mails a new link, different from the first one.
        assertNotEquals(first, settled(first) { server.lastMailLink(email) })

        // The account is verified with the mailed token before logging in.
        verify(standIn.mailToken(email))
        val login = flow(LoginOrRegisterActivity.loginFlow()).rotated()
        screen(login).requireView().click(R.id.btnSignIn)
        with(screen(login).requireView()) {
            assertTrue(findViewById<TextInputLayout>(R.id.passwordLayout).editText!!.transformationMethod is PasswordTransformationMethod)
            type(R.id.emailLayout, email)
            type(R.id.passwordLayout, "secret1")
            click(R.id.loginButton)
        }
        // A successful login finishes the activity.
        assertTrue(settled(false) { login.isFinishing })
    }

    @Test
    fun forgotPasswordSendsTheResetWhoseLinkSetsANewPasswordAndVerificationLinksVerify() = withNewsServer {
        // The account is registered through the repository, without using the screens.
        standIn.await(standIn.repo.register2(app.auth.LoginRadiusRegistrationObject("Ann", "Lee", email, "secret1")))
        // An unknown token gives the failure message, and the mailed token gives the verified
        // message with the address.
        assertEquals(context.getString(R.string.email_verification_failed), standIn.openVerification("stale"))
        assertEquals(context.getString(R.string.email_verification_verified, email), standIn.openVerification(standIn.mailToken(email)))

        val forgot = Robolectric.buildActivity(ForgotPasswordActivity::class.java,
            Intent(context, ForgotPasswordActivity::class.java).putExtra("email", email)).setup().get()
        screen(forgot).requireView().click(R.id.submitButton)
        // The form gives way to the success fragment once the reset is sent.
        assertEquals("ForgotPasswordSuccessFragment", settled("ForgotPasswordFragment") { screen(forgot).javaClass.simpleName })

        // The mailed reset link opens update password in the main screen.
        MirrorPreferences(context).markTutorialShown()
        // The last mailed link, here the reset link, is opened in MainActivity as ACTION_VIEW.
        val main = launchMain(Intent(Intent.ACTION_VIEW, Uri.parse(server.lastMailLink(email)), context, MainActivity::class.java))
        assertEquals(R.id.updatePasswordFragment, main.nav.currentDestination?.id)
        with(main.screen.requireView()) {
            type(R.id.tilNewPassword, "secret2")
            type(R.id.tilConfirmPassword, "secret2")
            click(R.id.btnUpdatePassword)
        }
        // Updating the password leads to the success destination.
        assertEquals(R.id.updatePasswordSuccessFragment, settled(R.id.updatePasswordFragment) { main.nav.currentDestination!!.id })
    }

    @Test
    fun forgotPasswordForAnUnknownEmailShowsTheErrorWhichBothBacksLeaveForTheForm() {
        val forgot = Robolectric.buildActivity(ForgotPasswordActivity::class.java,
            Intent(context, ForgotPasswordActivity::class.java).putExtra("email", "nobody@example.com")).setup().get()
        // The same round runs twice: once leaving the error through the screen's back button, once
        // through system back.
        for (back in listOf<() -> Unit>({ screen(forgot).requireView().click(R.id.backButton) }, { forgot.onBackPressedDispatcher.onBackPressed() })) {
            screen(forgot).requireView().click(R.id.submitButton)
            assertEquals("ForgotPasswordErrorFragment", settled("ForgotPasswordFragment") { screen(forgot).javaClass.simpleName })
            back()
            // Either way the form returns at once, with no wait.
            assertEquals("ForgotPasswordFragment", screen(forgot).javaClass.simpleName)
        }
    }

    @Test
    fun theUsernameIsSetOnceThenTakenAndTheAccountIsDeletedWithItsNotice() = withNewsServer {
        standIn.signInOnApp(email)
        val main = launchMyAccount()
        // The bootstrap asks a signed-in user for a username.
        val username = main.dialog<UsernameDialogFragment>().requireView()
        fun submit(name: String) {
            username.type(IdRes2.jaltevio_input_layout, name)
            username.click(IdRes2.sso_username_save_button)
        }
        submit("annie")
        // Saved: the form gives way to the done part.
        assertTrue(settled(false) { username.findViewById<View>(IdRes2.sso_username_done_button).isShown })
        assertTrue(!username.findViewById<View>(IdRes2.sso_username_save_button).isShown)
        submit("annie")
        // Submitting the same name a second time is refused as already taken.
        assertEquals(context.getString(Strings.trinity_mirror_error_exist_username),
            settled(null) { username.findViewById<TextInputLayout>(IdRes2.jaltevio_input_layout).error?.toString() })

        // My account > profile shows the saved username; delete account; back on my account the deleted-account notice shows.
        settled(null) { main.screen.view?.findViewById<View>(R.id.btnEditProfile)?.takeIf { it.isShown } }!!.performClick()
        settled(false) { main.nav.currentDestination?.id == R.id.profileFragment }
        val profile = main.screen
        // The profile's nickname entry shows the saved username.
        assertEquals("annie", settled("") { profile.requireView().findViewById<ProfileEntryView>(R.id.nickname).value.toString() })
        profile.requireView().click(R.id.deleteAccount)
        // The delete dialog lives among the profile's child fragments.
        val delete = settled(null) { profile.childFragmentManager.fragments.filterIsInstance<DeleteAccountDialog>().singleOrNull()?.view }!!
        settled(null) { delete.findViewById<View>(R.id.btnConfirm)?.takeIf { it.isShown } }!!.performClick()
        // Confirming removes the dialog.
        assertTrue(settled(false) { !profile.childFragmentManager.fragments.any { it is DeleteAccountDialog } })
        profile.findNavController().popBackStack()
        // The notice is a fragment tagged DELETED_ACCOUNT_TAG among my account's child fragments.
        assertTrue(settled(false) { main.screen.childFragmentManager.findFragmentByTag("DELETED_ACCOUNT_TAG") != null })
    }
}

package com.jaltevio.auth.ui

import account.ui.DeleteAccountExecutor
import account.ui.DeleteAccountStore
import account.ui.DeleteAccountStoreFactory
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import app.auth.LoginRadiusRegistrationObject
import app.auth.SignInStandIn
import app.auth.model.FieldValue
import app.auth.model.FieldValueSubmitter
import app.auth3.UsernameDialogFragment
import app.di2.LoginRadiusModule
import app.form.SignUpForm
import app.login.dialog.LoginDialogFragment
import app.observer.Observer2
import app.resources.IdRes2
import app.resources.StringIds
import app.strings.Strings
import app.ui.InjectedActivity
import app.views.SignInView
import auth.callbacks.SsoAuthApi
import auth.callbacks.UserFetchCallback
import com.arkivanov.mvikotlin.main.store.DefaultStoreFactory
import com.arkivanov.mvikotlin.rx.observer
import com.google.android.material.textfield.TextInputLayout
import com.jaltevio.auth.ui.forgotpassword.ForgotPasswordActivity
import com.jaltevio.auth.ui.loginregister.LoginOrRegisterActivity
import com.jaltevio.auth.ui.registeremail.RegisterEmailExecutor
import com.jaltevio.auth.ui.registeremail.RegisterEmailStore
import com.jaltevio.auth.ui.registeremail.RegisterEmailStoreFactory
import com.jaltevio.domain.model.auth.SsoEvent
import com.loginradius.androidsdk.api.AuthenticationAPI
import com.loginradius.androidsdk.handler.AsyncHandler
import com.loginradius.androidsdk.resource.QueryParams
import com.loginradius.androidsdk.response.VerifyEmailResponse
import com.mippin.android.bw.m1170.R
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import result.Ok
import tracking.AuthAnalytics
import java.lang.reflect.Proxy

/**
 * The account screens on the app's graph against the LoginRadius stand-in. Registering and deleting an
 * account go to the news proxy over the app's HTTP client, which reaches no stand-in: those run on their
 * stores with the stand-in's own client.
 */
@RunWith(RobolectricTestRunner::class)
class AuthScreensTest {
    class Host : InjectedActivity()

    private val standIn = SignInStandIn()
    private val server = standIn.server
    private val context = standIn.context
    private val email = "ann@example.com"

    @After
    fun stop() = standIn.close()

    private fun <T> settled(pending: T, value: () -> T) = standIn.settled(pending, value)

    private fun register() = standIn.await(standIn.repo.register2(LoginRadiusRegistrationObject("Ann", "Lee", email, "secret1")))

    private fun mailToken() = standIn.mailToken(email)

    /** Opens [graph] with [args] in a host activity and returns its first screen. */
    private fun open(graph: Int, args: Bundle): Fragment {
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        val container = FrameLayout(host).apply { id = View.generateViewId() }
        host.setContentView(container)
        val nav = NavHostFragment.create(graph, args)
        host.supportFragmentManager.beginTransaction().add(container.id, nav).setPrimaryNavigationFragment(nav).commitNow()
        return screen(host)
    }

    private fun View.type(id: Int, text: String) = findViewById<TextInputLayout>(id).editText!!.setText(text)

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun snackbar(activity: Activity) = settled(null) { activity.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString() }

    private fun screen(activity: Activity) = ((activity as InjectedActivity).supportFragmentManager.primaryNavigationFragment as NavHostFragment)
        .let { shadowOf(activity.mainLooper).idle(); it.childFragmentManager.primaryNavigationFragment!! }

    /** Opens the verification link's screen, which verifies the account and signs it in on the app's session. */
    private fun openVerification(token: String): String {
        val view = open(R.navigation.email_verification, bundleOf("token" to token)).requireView()
        val verifying = context.getString(R.string.email_verification_verifying)
        settled(true) { view.text(R.id.tvEmailVerificationMessage).let { it.isEmpty() || it == verifying } }
        return view.text(R.id.tvEmailVerificationMessage)
    }

    private fun loginActivity() = Robolectric.buildActivity(LoginOrRegisterActivity::class.java,
        Intent(context, LoginOrRegisterActivity::class.java)).setup().get()

    @Test
    fun ssoPromptShowsTheTitleForItsOriginAndSignInOpensTheLoginFlow() {
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        val listener = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(SsoAuthApi::class.java)) { _, _, _ -> null } as SsoAuthApi
        val dialog = LoginDialogFragment.newInstance(SsoEvent.SsoEventOrigin.Comments, host.supportFragmentManager, listener)
        shadowOf(host.mainLooper).idle()
        assertEquals(context.getString(StringIds.login_dialog_title_comments), dialog.requireView().text(IdRes2.login_dialog_title))

        dialog.requireView().findViewById<View>(IdRes2.login_dialog_signin_button).performClick()
        val started = shadowOf(context).nextStartedActivity
        assertEquals(LoginOrRegisterActivity::class.java.name, started.component!!.className)
        assertEquals(LoginOrRegisterActivity.loginFlow().name, started.getStringExtra("flow"))
        assertEquals(SsoEvent.SsoEventOrigin.Comments, started.getParcelableExtra<SsoEvent.SsoEventOrigin>("sso_origin"))
    }

    @Test
    fun registerRefusesAnEmptyFieldThenRegistersAndTheLinkLogsIn() {
        val analytics = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AuthAnalytics::class.java)) { _, _, _ -> null } as AuthAnalytics
        // The sign-in navigation's part in registering: the form's values go to the submitter.
        val navigation = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(SignInView::class.java)) { _, method, args ->
            if (method.name == "showProviders") {
                @Suppress("UNCHECKED_CAST")
                (args[1] as FieldValueSubmitter).submit(args[0] as Map<String, FieldValue>, args[2] as UserFetchCallback)
            }
            null
        } as SignInView
        val session = standIn.session
        val store = RegisterEmailStoreFactory(mvi.StoreFactory(), RegisterEmailExecutor(session, navigation, analytics, SignUpForm(),
            LoginRadiusModule.createTokenRepository(standIn.repo, standIn.errorMapper, standIn.schedulers), Dispatchers.Unconfined, Dispatchers.Unconfined)).createStore()
        val labels = mutableListOf<RegisterEmailStore.Label>()
        store.observeLabels(object : Observer2<RegisterEmailStore.Label> {
            override fun onNext(value: RegisterEmailStore.Label) { labels += value }
            override fun onComplete() {}
        })
        store.accept(RegisterEmailStore.Intent2.ShowForm)
        fun values(name: String) = listOf(FieldValue("name", name), FieldValue("last_name", "Lee"),
            FieldValue("email", email), FieldValue("password", "secret1"))
        store.accept(RegisterEmailStore.Intent2.RegisterClicked(values("")))
        assertEquals(setOf("name"), (labels.last() as RegisterEmailStore.Label.ShowErrorValidation).errorValidator.keys)

        var state: RegisterEmailStore.State? = null
        store.observeState(object : Observer2<RegisterEmailStore.State> {
            override fun onNext(value: RegisterEmailStore.State) { state = value }
            override fun onComplete() {}
        })
        store.accept(RegisterEmailStore.Intent2.RegisterClicked(values("Ann")))
        assertEquals(RegisterEmailStore.State.Registered(email), settled(state) { state })
        assertEquals(email, (standIn.await(session.loginWithToken(mailToken())) as Ok).value.email)
        assertTrue(session.isLoggedIn())
    }

    @Test
    fun accountCreatedResendsTheVerificationMail() {
        register()
        val activity = loginActivity()
        screen(activity).findNavController().navigate(R.id.accountCreatedFragment, bundleOf("email" to email))
        val first = server.lastMailLink(email)
        screen(activity).requireView().findViewById<View>(R.id.resendButton).performClick()
        assertNotEquals(first, settled(first) { server.lastMailLink(email) })
    }

    @Test
    fun emailLoginRefusesAWrongPasswordThenSignsIn() {
        register()
        AuthenticationAPI().verifyEmail(QueryParams().apply { vtoken = mailToken() }, object : AsyncHandler<VerifyEmailResponse> {
            override fun onSuccess(data: VerifyEmailResponse) {}
            override fun onFailure(error: Throwable, errorcode: String) {}
        })
        val activity = loginActivity()
        val view = screen(activity).requireView()
        fun logIn(password: String) {
            view.type(R.id.emailLayout, email)
            view.type(R.id.passwordLayout, password)
            view.findViewById<View>(R.id.loginButton).performClick()
        }
        logIn("guess")
        assertEquals(context.getString(R.string.trinity_mirror_error_invalid_login_or_pass), snackbar(activity))
        logIn("secret1")
        assertTrue(settled(false) { activity.isFinishing })
    }

    @Test
    fun forgotPasswordSendsTheResetAndTheLinkSetsANewPassword() {
        register()
        val activity = Robolectric.buildActivity(ForgotPasswordActivity::class.java,
            Intent(context, ForgotPasswordActivity::class.java).putExtra("email", email)).setup().get()
        screen(activity).requireView().findViewById<View>(R.id.submitButton).performClick()
        assertEquals("ForgotPasswordSuccessFragment", settled("ForgotPasswordFragment") { screen(activity).javaClass.simpleName })

        // The reset link opens update password: an empty confirmation is refused, then the new password is set.
        val update = open(R.navigation.update_password, bundleOf("token" to mailToken()))
        val view = update.requireView()
        fun submit(confirm: String) {
            view.type(R.id.tilNewPassword, "secret2")
            view.type(R.id.tilConfirmPassword, confirm)
            view.findViewById<View>(R.id.btnUpdatePassword).performClick()
        }
        submit("")
        assertEquals(context.getString(R.string.trinity_mirror_error_not_empty),
            settled(null) { view.findViewById<TextInputLayout>(R.id.tilConfirmPassword).error?.toString() })
        submit("secret2")
        assertEquals(R.id.updatePasswordSuccessFragment, settled(R.id.updatePasswordFragment) { update.findNavController().currentDestination!!.id })
    }

    @Test
    fun verificationLinkVerifiesAndSignsInAStaleOneFailsAndTheUsernameIsSetOnceThenTaken() {
        register()
        assertEquals(context.getString(R.string.email_verification_failed), openVerification("stale"))
        assertEquals(context.getString(R.string.email_verification_verified, email), openVerification(mailToken()))

        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        val dialog = UsernameDialogFragment.show(host.supportFragmentManager)
        shadowOf(host.mainLooper).idle()
        val view = dialog.requireView()
        fun submit(name: String) {
            view.type(IdRes2.jaltevio_input_layout, name)
            view.findViewById<View>(IdRes2.sso_username_save_button).performClick()
        }
        submit("annie")
        assertEquals(View.VISIBLE, settled(View.GONE) { view.findViewById<View>(IdRes2.sso_username_dialog_done_group).visibility })
        submit("annie")
        assertEquals(context.getString(Strings.trinity_mirror_error_exist_username),
            settled(null) { view.findViewById<TextInputLayout>(IdRes2.jaltevio_input_layout).error?.toString() })
    }

    @Test
    fun deleteAccountShowsTheUserThenDeletes() {
        val user = standIn.signIn(email)
        val store = DeleteAccountStoreFactory(DefaultStoreFactory(), DeleteAccountExecutor(standIn.session, Dispatchers.Unconfined, Dispatchers.Unconfined)).createStore()
        val labels = mutableListOf<DeleteAccountStore.Label>()
        store.labels(observer(onNext = { labels += it }))
        assertEquals(DeleteAccountStore.State.Show(user), store.state)
        store.accept(DeleteAccountStore.Intent.DeleteAccountClicked(user))
        assertEquals(DeleteAccountStore.State.AccountDeleted(user, true), store.state)
        assertEquals(listOf(DeleteAccountStore.Label.Dismissed), labels)
    }
}

package com.jaltevio.auth.ui

import account.ui.DeleteAccountExecutor
import account.ui.DeleteAccountStore
import account.ui.DeleteAccountStoreFactory
import android.net.Uri
import app.auth.LoginRadiusRegistrationObject
import app.auth.SignInStandIn
import app.auth.model.AuthException
import app.auth.model.AuthExceptionType
import app.auth.model.UserInfo
import app.di2.LoginRadiusModule
import com.arkivanov.mvikotlin.core.store.StoreFactory
import com.arkivanov.mvikotlin.main.store.DefaultStoreFactory
import com.arkivanov.mvikotlin.rx.observer
import com.jaltevio.auth.ui.forgotpassword.ForgotPasswordExecutor
import com.jaltevio.auth.ui.forgotpassword.ForgotPasswordStore
import com.jaltevio.auth.ui.forgotpassword.createForgotPasswordStore
import com.jaltevio.auth.ui.updatepassword.UpdatePasswordExecutor
import com.jaltevio.auth.ui.updatepassword.UpdatePasswordStore
import com.jaltevio.auth.ui.updatepassword.UpdatePasswordStoreProvider
import com.jaltevio.auth.ui.username.UsernameViewModel
import com.jaltevio.domain.model.auth.SsoEvent
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import app.auth.model.FieldValue
import app.auth.model.FieldValueSubmitter
import app.form.SignUpForm
import app.observer.Observer2
import app.views.SignInView
import auth.callbacks.UserFetchCallback
import com.jaltevio.auth.ui.registeremail.RegisterEmailExecutor
import com.jaltevio.auth.ui.registeremail.RegisterEmailStore
import com.jaltevio.auth.ui.registeremail.RegisterEmailStoreFactory
import org.junit.Test
import android.app.Activity
import android.os.Handler
import android.os.Looper
import app.auth.model.SsoLoginCallback
import app.login.consent.LoginRepository
import auth.callbacks.UserResultCallback
import auth.navigation.LoginNavigator
import com.jaltevio.auth.ui.accountcreated.AccountCreatedExecutor
import com.jaltevio.auth.ui.accountcreated.AccountCreatedStore.AccountCreatedIntent
import com.jaltevio.auth.ui.accountcreated.AccountCreatedStore.AccountCreatedLabel
import com.jaltevio.auth.ui.accountcreated.AccountCreatedStore.AccountCreatedState
import com.jaltevio.auth.ui.accountcreated.AccountCreatedStoreFactory
import com.jaltevio.auth.ui.loginemail.DeleteAccountState.LoginEmailIntent
import com.jaltevio.auth.ui.loginemail.DeleteAccountState.LoginEmailState
import com.jaltevio.auth.ui.loginemail.FirebaseAnalyticsRepository
import com.jaltevio.auth.ui.loginemail.LoginEmailStore
import com.jaltevio.domain.model.auth.LoginParams
import org.robolectric.Robolectric
import com.jaltevio.auth.ui.emailverification.EmailVerificationViewModel
import result.Result2
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import app.navigation2.SsoController
import com.jaltevio.auth.ui.logindialog.LoginDialogViewModel
import com.jaltevio.auth.ui.loginregister.LoginOrRegisterActivity
import com.jaltevio.auth.R
import result.Ok
import tracking.AuthAnalytics
import java.lang.reflect.Proxy

/** The account screens' stores and view models against the LoginRadius stand-in. */
@RunWith(RobolectricTestRunner::class)
class AuthScreensTest {
    private val standIn = SignInStandIn()
    private val server = standIn.server
    private val context = standIn.context
    private val schedulers = standIn.schedulers
    private val errorMapper = standIn.errorMapper
    private val repo = standIn.repo
    private val session = standIn.session
    private val analytics = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AuthAnalytics::class.java)) { _, _, _ -> null } as AuthAnalytics
    private val io = Dispatchers.Unconfined
    private val email = "ann@example.com"

    @After
    fun stop() = standIn.close()

    private fun mailToken() = standIn.mailToken(email)

    private fun signIn() = standIn.signIn(email)

    private val controller by lazy { SsoController(session, LoginRadiusModule.createSsoNoticeStorage(context), context) }

    private fun <T> settled(pending: T, value: () -> T) = standIn.settled(pending, value)

    private fun updatePassword(password: String, confirm: String) =
        UpdatePasswordStoreProvider(object : g1.g_2, StoreFactory by DefaultStoreFactory() {},
            UpdatePasswordExecutor(session, errorMapper, io, io)).createStore().apply {
            accept(UpdatePasswordStore.Intent.ResetPassword(mailToken(), password, confirm, "differ", "empty"))
        }.let { store -> settled(UpdatePasswordStore.State.StateLoading) { store.state } }

    @Test
    fun signInOnTheSsoPromptOpensTheLoginFlow() {
        LoginDialogViewModel(controller).signIn(SsoEvent.SsoEventOrigin.Comments)
        val started = shadowOf(context).nextStartedActivity
        assertEquals(LoginOrRegisterActivity::class.java.name, started.component!!.className)
        assertEquals(LoginOrRegisterActivity.loginFlow().name, started.getStringExtra("flow"))
        assertEquals(SsoEvent.SsoEventOrigin.Comments, started.getParcelableExtra<SsoEvent.SsoEventOrigin>("sso_origin"))
    }

    @Test
    fun registerRefusesAnEmptyFieldThenRegistersAndTheLinkLogsIn() {
        // The sign-in navigation's part in registering: the form's values go to the submitter.
        val navigation = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(SignInView::class.java)) { _, method, args ->
            if (method.name == "showProviders") {
                @Suppress("UNCHECKED_CAST")
                (args[1] as FieldValueSubmitter).submit(args[0] as Map<String, FieldValue>, args[2] as UserFetchCallback)
            }
            null
        } as SignInView
        val store = RegisterEmailStoreFactory(mvi.StoreFactory(), RegisterEmailExecutor(session, navigation, analytics, SignUpForm(),
            LoginRadiusModule.createTokenRepository(repo, errorMapper, schedulers), io, io)).createStore()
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
        assertEquals(email, (session.loginWithToken(mailToken()).blockingFirst() as Ok).value.email)
        assertTrue(session.isLoggedIn())
    }

    @Test
    fun forgotPasswordSendsTheResetAndTheLinkSetsANewPassword() {
        signIn()
        val store = createForgotPasswordStore(DefaultStoreFactory(), ForgotPasswordExecutor(session, analytics, io))
        store.accept(ForgotPasswordStore.Intent.Submit("nobody@example.com"))
        assertEquals(ForgotPasswordStore.State.Finished, settled(ForgotPasswordStore.State.SendMessage) { store.state })
        store.accept(ForgotPasswordStore.Intent.Submit(email))
        assertEquals(ForgotPasswordStore.State.Error(ForgotPasswordStore.State.ErrorType.Success),
            settled(ForgotPasswordStore.State.SendMessage) { store.state })
        assertEquals(UpdatePasswordStore.State.StateResult.StateSuccess, updatePassword("secret2", "secret2"))
    }

    @Test
    fun updatePasswordRefusesAnEmptyField() {
        signIn()
        val failure = updatePassword("secret2", "") as UpdatePasswordStore.State.StateResult.StateFailure
        assertEquals(AuthExceptionType.FIELD_MUST_BE_NON_EMPTY, failure.authException.exceptionType)
        assertEquals(listOf("confirm_password"), failure.authException.fieldsRelated)
    }

    @Test
    fun usernameIsSetOnceThenTaken() {
        signIn()
        val viewModel = UsernameViewModel(session)
        val saving = UsernameViewModel.State.ShowToast(R.string.sso_username_saving)
        viewModel.submitUsername("annie")
        assertEquals(UsernameViewModel.State.Response.Register, settled(saving) { viewModel.state.value })
        viewModel.submitUsername("annie")
        val error = (settled(saving) { viewModel.state.value } as UsernameViewModel.State.Response.Error).error
        assertEquals(AuthExceptionType.ERROR_INVALID_NICKNAME, error.exceptionType)
    }

    @Test
    fun deleteAccountShowsTheUserThenDeletes() {
        val user = signIn()
        val store = DeleteAccountStoreFactory(DefaultStoreFactory(), DeleteAccountExecutor(session, io, io)).createStore()
        val labels = mutableListOf<DeleteAccountStore.Label>()
        store.labels(observer(onNext = { labels += it }))
        assertEquals(DeleteAccountStore.State.Show(user), store.state)
        store.accept(DeleteAccountStore.Intent.DeleteAccountClicked(user))
        assertEquals(DeleteAccountStore.State.AccountDeleted(user, true), store.state)
        assertEquals(listOf(DeleteAccountStore.Label.Dismissed), labels)
    }

    @Test
    fun emailLoginRefusesAWrongPasswordThenSignsIn() {
        signIn()
        val navigator = LoginNavigator()
        val store = FirebaseAnalyticsRepository(object : g1.g_2, StoreFactory by DefaultStoreFactory() {},
            LoginEmailStore(controller, navigator, analytics, io, io)).createStore()
        assertEquals(LoginEmailState.Initializing(navigator), store.state)
        val login = LoginRepository(repo, Robolectric.buildActivity(Activity::class.java).get(), errorMapper,
            LoginRadiusModule.createSsoService(repo), schedulers, standIn.tokens)
        // The SDK answers on the main thread, where the screen's store takes it.
        val credentials = object : SsoLoginCallback by login {
            override fun login(params: LoginParams, callback: UserResultCallback) = login.login(params, object : UserResultCallback {
                override fun onResult(result: Result2<UserInfo?, Throwable>) { Handler(Looper.getMainLooper()).post { callback.onResult(result) } }
            })
        }
        fun logIn(password: String): LoginEmailState = store.state.let { before ->
            store.accept(LoginEmailIntent.LoginClicked(email, password, SsoEvent.SsoEventOrigin.Comments, credentials))
            settled(before) { store.state }
        }
        assertEquals(AuthExceptionType.ERROR_INVALID_LOGIN_OR_PASSWORD, (logIn("guess") as LoginEmailState.Error).authException.exceptionType)
        assertEquals(LoginEmailState.Ready, logIn("secret1"))
    }

    @Test
    fun accountCreatedResendsTheVerificationMail() {
        repo.register2(LoginRadiusRegistrationObject("Ann", "Lee", email, "secret1")).blockingFirst()
        val store = AccountCreatedStoreFactory(DefaultStoreFactory(),
            AccountCreatedExecutor(session, controller, errorMapper, Dispatchers.Main, Dispatchers.IO)).createStore()
        val labels = mutableListOf<AccountCreatedLabel>()
        store.labels(observer(onNext = { labels += it }))
        val first = server.lastMailLink(email)
        store.accept(AccountCreatedIntent.ResendClicked(email))
        assertEquals(AccountCreatedState.ResentState, settled(AccountCreatedState.IdleState) { store.state })
        assertEquals(listOf(AccountCreatedLabel.ResendStartedLabel), labels)
        assertNotEquals(first, server.lastMailLink(email))
    }

    @Test
    fun verificationLinkVerifiesAndSignsInAStaleOneFails() {
        repo.register2(LoginRadiusRegistrationObject("Ann", "Lee", email, "secret1")).blockingFirst()
        fun open(token: String) = EmailVerificationViewModel(session).run {
            verify(token)
            settled<EmailVerificationViewModel.State>(EmailVerificationViewModel.State.Verifying) { state.value }
        }
        assertTrue(open("stale") is EmailVerificationViewModel.State.Failed)
        assertEquals(email, (open(mailToken()) as EmailVerificationViewModel.State.Verified).user.email)
        assertTrue(session.isLoggedIn())
    }
}

package app.auth

import android.app.Activity
import android.net.Uri
import app.auth.model.AuthException
import app.auth.model.AuthExceptionType
import app.auth.model.UserInfo
import app.di2.LoginRadiusModule
import app.login.consent.LoginRepository
import auth.callbacks.BooleanResultCallback
import auth.callbacks.UserResultCallback
import com.jaltevio.domain.model.auth.LoginParams
import com.jaltevio.domain.model.auth.SsoEvent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import result.Err
import result.Ok
import result.Result2

/** The auth repositories against the LoginRadius stand-in server. */
@RunWith(RobolectricTestRunner::class)
class AuthFlowsTest {
    private val standIn = SignInStandIn()
    private val server = standIn.server
    private val context = standIn.context
    private val schedulers = standIn.schedulers
    private val errorMapper = standIn.errorMapper
    private val tokens = standIn.tokens
    private val repo = standIn.repo
    private val email = "ann@example.com"

    @After
    fun stop() = standIn.close()

    private fun register(password: String = "secret1") =
        standIn.await(repo.register2(LoginRadiusRegistrationObject("Ann", "Lee", email, password)))

    private fun mailToken() = Uri.parse(server.lastMailLink(email)).getQueryParameter("vtoken")!!

    private fun logIn(password: String): Result2<UserInfo?, Throwable> {
        var result: Result2<UserInfo?, Throwable>? = null
        LoginRepository(repo, Robolectric.buildActivity(Activity::class.java).get(), errorMapper,
            LoginRadiusModule.createSsoService(repo), schedulers, tokens)
            .login(LoginParams(email, password, false), object : UserResultCallback {
                override fun onResult(result2: Result2<UserInfo?, Throwable>) { result = result2 }
            })
        return standIn.settled(null) { result }!!
    }

    private fun signedIn(): UserInfo {
        register()
        standIn.await(repo.exchangeVerifyToken(mailToken()))
        return (logIn("secret1") as Ok).value!!
    }

    private fun errorType(result: Result2<*, Throwable>) = ((result as Err).error as AuthException).exceptionType

    @Test
    fun registerVerifyAndLogIn() {
        assertEquals("Ann", (register() as Ok).value.name)
        assertEquals(AuthExceptionType.EMAIL_IS_NOT_VERIFIED, errorType(logIn("secret1")))
        assertTrue((standIn.await(repo.exchangeVerifyToken(mailToken())) as Ok).value.isVerified)
        assertEquals(email, (logIn("secret1") as Ok).value!!.email)
        assertTrue(tokens.isLoggedIn())
    }

    @Test
    fun wrongPasswordIsRefused() {
        signedIn()
        val error = (logIn("guess") as Err).error as AuthException
        assertEquals(AuthExceptionType.ERROR_INVALID_LOGIN_OR_PASSWORD, error.exceptionType)
        assertEquals(context.getString(R.string.trinity_mirror_error_invalid_login_or_pass), error.firstLabel)
    }

    @Test
    fun shortPasswordIsMappedToItsField() {
        val error = (register("abc") as Err).error as AuthException
        assertEquals(AuthExceptionType.INVALID_ARGUMENT, error.exceptionType)
        assertEquals(listOf("password"), error.fieldsRelated)
    }

    @Test
    fun profileReadAndUsernameChange() {
        val user = signedIn()
        assertEquals(user.uid, (standIn.await(repo.getUserProfile()) as Ok).value.uid)
        assertTrue((standIn.await(repo.setNickname("annie", context)) as Ok).value)
        assertTrue((standIn.await(repo.updateNickname(tokens.getAccessToken(), "annie")) as Ok).value)
        assertEquals("annie", (standIn.await(repo.getUserProfile()) as Ok).value.nickName)
        assertEquals(AuthExceptionType.ERROR_INVALID_NICKNAME, errorType(standIn.await(repo.setNickname("annie", context))))
    }

    @Test
    fun forgotPasswordThenReset() {
        signedIn()
        var sent: Result2<Boolean, Throwable>? = null
        LoginRadiusModule.createForgotPasswordService(schedulers, errorMapper).sendForgotPasswordEmail(email, object : BooleanResultCallback {
            override fun onResult(result: Result2<Boolean, Throwable>) { sent = result }
        })
        assertTrue((standIn.settled(null) { sent } as Ok).value)
        assertTrue((standIn.await(repo.resetPassword(mailToken(), "secret2", "secret2")) as Ok).value)
        assertEquals(AuthExceptionType.ERROR_INVALID_LOGIN_OR_PASSWORD, errorType(logIn("secret1")))
        assertTrue(logIn("secret2") is Ok)
    }

    @Test
    fun deleteAccount() {
        val user = signedIn()
        assertTrue((standIn.await(repo.removeAccount(user.uid, tokens.getAccessToken())) as Ok).value)
        assertEquals(AuthExceptionType.ERROR_INVALID_LOGIN_OR_PASSWORD, errorType(logIn("secret1")))
    }

    @Test
    fun logOut() {
        val user = signedIn()
        val session = standIn.session
        session.emitSsoEvent(Ok(user), SsoEvent.SsoEventOrigin.NotSet)
        val events = session.observeSsoEvents().test()
        session.logout()
        assertTrue(events.values().single() is SsoEvent.LoggedOut)
        assertFalse(session.isLoggedIn() || tokens.isLoggedIn())
        assertEquals(AuthExceptionType.EMPTY_TOKEN, errorType(standIn.await(repo.getUserProfile())))
    }
}

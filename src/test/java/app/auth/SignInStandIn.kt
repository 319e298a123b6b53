package app.auth

import android.net.Uri
import app.auth.model.SsoConfig
import app.auth.model.UserInfo
import com.jaltevio.domain.model.auth.SsoEvent
import result.Ok
import app.di2.LoginRadiusModule
import com.squareup.moshi.Moshi
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import okhttp3.OkHttpClient
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import scheduling.SchedulerProvider
import standin.loginradius.LoginRadiusServer

/** The auth graph as LoginRadiusModule builds it, against a LoginRadius stand-in server; [close] stops it. */
class SignInStandIn : AutoCloseable {
    val server: LoginRadiusServer = LoginRadiusServer.start(60_000)
    val context = RuntimeEnvironment.getApplication()
    val config = SsoConfig("key", "news-key", "site", "pub", "https://example.com/auth", "https://example.com/auth", "example.com")
    val endpoints = LoginRadiusModule
        .createEndpoints(OkHttpClient.Builder().addInterceptor(server.routing()).build(), Moshi.Builder().build())
    val schedulers = object : SchedulerProvider() {
        override fun io() = Schedulers.trampoline()
        override fun ui() = Schedulers.trampoline()
    }
    val errorMapper = LoginRadiusModule.createErrorMapper(context)
    val tokens = LoginRadiusModule.createSsoTokenUtil(context)
    val repo = LoginRadiusModule.createLoginRadius(
        context, config, endpoints, LoginRadiusModule.createSsoProvidersRepository(config, endpoints), errorMapper, tokens
    )
    val session by lazy {
        with(LoginRadiusModule) {
            createLoginRadiusService(context, createProfileStorage(context), createClearSessionService(tokens),
                createForgotPasswordService(schedulers, errorMapper), createUserValidationService(repo),
                createSsoNoticeStorage(context), createAccountVerificationService(repo), repo, tokens,
                createRefreshTokenService(repo), schedulers)
        }
    }

    fun mailToken(email: String): String = Uri.parse(server.lastMailLink(email)).getQueryParameter("vtoken")!!

    /** Registers, then opens the verification link, which verifies and signs in. */
    fun signIn(email: String): UserInfo {
        await(repo.register2(LoginRadiusRegistrationObject("Ann", "Lee", email, "secret1")))
        val user = (await(session.loginWithToken(mailToken(email))) as Ok).value
        session.emitSsoEvent(Ok(user), SsoEvent.SsoEventOrigin.NotSet)
        return user
    }

    /** Runs the main looper until [value] is no longer [pending]: replies arrive there from the HTTP thread. */
    fun <T> settled(pending: T, value: () -> T): T {
        repeat(500) {
            ShadowLooper.idleMainLooper()
            if (value() != pending) return value()
            Thread.sleep(10)
        }
        return value()
    }

    /** The first value of [source]; the SDK answers on the main looper, which runs meanwhile. */
    fun <T : Any> await(source: Observable<T>): T = source.test().let { test -> settled(0) { test.valueCount() }; test.values().first() }

    fun <T : Any> await(source: Single<T>): T = await(source.toObservable())

    override fun close() = server.close()
}

package app.auth

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import app.ui.InjectedActivity
import app.mirror.cache.MirrorPreferences
import app.views.FormView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.jaltevio.main.ui.main.MainActivity
import com.jaltevio.main.ui.main.launchMain
import com.jaltevio.main.ui.main.nav
import com.jaltevio.main.ui.main.settle
import com.mippin.android.bw.m1170.R
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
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
import host.SignInServers

/** A host for screens under test; like MainActivity it shows the consent form's progress. */
class ScreenHost : InjectedActivity(), FormView.FormCallbacks {
    override fun showFormProgress() = Unit
    override fun hideFormProgress() = Unit
}

/** Opens [graph] (from [start], else its start) with [args] in a host activity and returns its first screen. */
fun open(graph: Int, args: Bundle? = null, start: Int? = null): Fragment {
    val host = Robolectric.buildActivity(ScreenHost::class.java).setup().get()
    val container = FrameLayout(host).apply { id = View.generateViewId() }
    host.setContentView(container)
    val nav = NavHostFragment()
    host.supportFragmentManager.beginTransaction().add(container.id, nav).setPrimaryNavigationFragment(nav).commitNow()
    nav.navController.setGraph(nav.navController.navInflater.inflate(graph).apply { start?.let(::setStartDestination) }, args)
    return screen(host)
}

/** Starts the main screen as a returning user does and opens My account from the bottom bar. */
fun launchMyAccount(): MainActivity {
    MirrorPreferences(RuntimeEnvironment.getApplication()).markTutorialShown()
    val main = launchMain()
    main.findViewById<BottomNavigationView>(R.id.bnvMain).selectedItemId = R.id.myAccount
    settle { main.nav.currentDestination?.id == R.id.myAccountFragment }
    return main
}

/** The screen its nav host shows in [activity]. */
fun screen(activity: Activity): Fragment = ((activity as InjectedActivity).supportFragmentManager.primaryNavigationFragment as NavHostFragment)
    .let { shadowOf(activity.mainLooper).idle(); it.childFragmentManager.primaryNavigationFragment!! }

/**
 * The auth graph as LoginRadiusModule builds it, against the sign-in stand-ins as the start runs them
 * ([SignInServers]: the app's own HTTP client reaches the server through the tunnel). [close] stops them.
 */
class SignInStandIn : AutoCloseable {
    private val servers = SignInServers(60_000)
    val server: LoginRadiusServer = servers.server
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

    /** Registers [email] with the stand-in and opens its verification link's screen, which signs it in on the app. */
    fun signInOnApp(email: String): String {
        await(repo.register2(LoginRadiusRegistrationObject("Ann", "Lee", email, "secret1")))
        return openVerification(mailToken(email))
    }

    /** Opens the verification link's screen, which verifies the account and signs it in; returns its message. */
    fun openVerification(token: String): String {
        val view = open(R.navigation.email_verification, bundleOf("token" to token)).requireView()
        val verifying = context.getString(R.string.email_verification_verifying)
        fun message() = view.findViewById<TextView>(R.id.tvEmailVerificationMessage).text.toString()
        settled(true) { message().let { it.isEmpty() || it == verifying } }
        return message()
    }

    override fun close() = servers.close()
}

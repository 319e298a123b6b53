package com.jaltevio.myaccount

import analytics.SettingsTracker
import app.auth.model.UserInfo
import app.auth4.AuthService
import app.info.AppInfo
import com.arkivanov.mvikotlin.main.store.DefaultStoreFactory
import com.arkivanov.mvikotlin.rx.observer
import com.jaltevio.myaccount.ui.myaccount.MyAccountExecutor
import com.jaltevio.myaccount.ui.myaccount.MyAccountStore
import com.jaltevio.myaccount.ui.myaccount.MyAccountStore.Effect
import com.jaltevio.myaccount.ui.myaccount.MyAccountStore.Intent
import com.jaltevio.myaccount.ui.myaccount.MyAccountStore.State
import config.SyncController
import io.reactivex.subjects.BehaviorSubject
import java.lang.reflect.Proxy
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import result.Ok
import result.Result2

/** Job 26: the signed-in and signed-out states, log out, the notification switch and dev mode. */
@RunWith(RobolectricTestRunner::class)
class MyAccountStoreTest {

    private val user = BehaviorSubject.createDefault<Result2<UserInfo?, Throwable>>(Ok(null))
    private val synced = mutableListOf<Boolean>()

    private inline fun <reified T> fake(crossinline answer: (String, Array<Any?>?) -> Any?): T =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(T::class.java)) { _, m, args -> answer(m.name, args) } as T

    private val auth = fake<AuthService> { name, _ ->
        when (name) {
            "observeUser" -> user
            "logout" -> user.onNext(Ok(null))
            else -> null
        }
    }
    private val sync = fake<SyncController> { name, args ->
        when (name) {
            "isSyncing" -> synced.lastOrNull() ?: false
            "isReady" -> true
            "setSyncEnabled" -> synced.add(args!![0] as Boolean)
            else -> null
        }
    }
    private val tracker = fake<SettingsTracker> { _, _ -> null }

    @Test
    fun accountStatesNotificationsAndDevMode() {
        val appInfo = AppInfo(1, "1.0", "http://localhost:8090/", isDebug = true)
        val store = MyAccountStore.create(
            DefaultStoreFactory(),
            MyAccountExecutor(auth, appInfo, sync, tracker, Dispatchers.Unconfined, Dispatchers.Unconfined)
        )
        val effects = mutableListOf<Effect>()
        store.labels(observer(onNext = { effects += it }))
        assertEquals(State.SsoState.NotLoggedIn, (store.state as State.Loaded).ssoState)

        user.onNext(Ok(UserInfo("u1", "Ann", "Lee", "ann@example.com", "", "ann", emptySet(), isVerified = true)))
        val signedIn = (store.state as State.Loaded).ssoState as State.SsoState.LoggedIn
        assertEquals("ann@example.com", signedIn.userInfo.email)

        store.accept(Intent.SetDevMode(true))
        assertEquals(listOf(true), synced)

        repeat(7) { store.accept(Intent.VersionClicked) }
        assertTrue(effects.contains(Effect.DevModeEnabled("http://localhost:8090/")))

        store.accept(Intent.Logout)
        assertEquals(State.SsoState.NotLoggedIn, (store.state as State.Loaded).ssoState)
    }
}

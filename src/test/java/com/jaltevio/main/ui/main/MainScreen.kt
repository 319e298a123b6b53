package com.jaltevio.main.ui.main

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.startup.AppInitializer
import androidx.startup.InitializationProvider
import androidx.work.impl.WorkManagerImpl
import com.google.firebase.FirebaseApp
import com.mippin.android.bw.m1170.R
import host.BoundServices
import host.StartApp
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.ProxySelector
import java.net.SocketAddress
import java.net.URI
import java.util.Deque
import newsserver.NewsServer
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper

/**
 * Runs [block] with the news server stand-in on a free port, to which the app's requests for its base URL
 * (R.string.base_url, which the config request takes) are sent.
 */
fun withNewsServer(block: (NewsServer) -> Unit) {
    val base = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.base_url))
    val previous = ProxySelector.getDefault()
    NewsServer.start(0).use { server ->
        val address = InetSocketAddress("127.0.0.1", Uri.parse(server.url()).port)
        ProxySelector.setDefault(object : ProxySelector() {
            override fun select(uri: URI): List<Proxy> =
                if (uri.host == base.host && uri.port == base.port) listOf(Proxy(Proxy.Type.HTTP, address)) else previous.select(uri)

            override fun connectFailed(uri: URI, address: SocketAddress, e: IOException) = Unit
        })
        try {
            block(server)
        } finally {
            ProxySelector.setDefault(previous)
            resetWorkManager()
        }
    }
}

/** Drops the app's WorkManager, which stays in statics that outlive Robolectric's per-test application. */
fun resetWorkManager() {
    WorkManagerImpl.setDelegate(null)
    WorkManagerImpl::class.java.getDeclaredField("sDefaultInstance").apply { isAccessible = true }.set(null, null)
}

/** Runs the app's initializers afresh, as a new process would: App Startup's and Firebase's state of an earlier test is gone. */
fun startInitializers() {
    AppInitializer::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
    FirebaseApp.clearInstancesForTest()
    Robolectric.setupContentProvider(InitializationProvider::class.java)
}

/** Launches MainActivity as Android does (its media browser service bindable) and runs the main looper. */
fun launchMain(intent: Intent? = null): MainActivity = mainScreen(intent).get()

/** launchMain's screen, kept as the start keeps the screens it follows. */
fun mainScreen(intent: Intent? = null): ActivityController<MainActivity> {
    BoundServices.register(RuntimeEnvironment.getApplication())
    val start = intent ?: Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
    return Robolectric.buildActivity(MainActivity::class.java, start).setup().also { settle { false } }
}

/**
 * As the start after a tap: once the screen's work has run, opens what the app started over these screens (the
 * topmost first) as Android does (host.StartApp: an activity singleTop in the manifest gets the intent when it is on
 * top, a finished one goes); the screen then on top.
 */
fun Deque<ActivityController<out Activity>>.follow(): Activity {
    StartApp.settle()
    StartApp.follow(RuntimeEnvironment.getApplication(), this)
    return peek()!!.get()
}

/** Taps the shown view with that text or label, as the start's taps do. */
fun Activity.tap(text: String) = StartApp.find(window.decorView, text)!!.performClick()

/** Runs the main looper while background work posts its results, until [done] or [millis] have passed. */
fun settle(millis: Long = 3000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + millis
    while (!done() && System.currentTimeMillis() < end) {
        ShadowLooper.idleMainLooper()
        Thread.sleep(50)
    }
    ShadowLooper.idleMainLooper()
}

val MainActivity.nav: NavController
    get() = (supportFragmentManager.findFragmentById(R.id.frMainNavHost) as NavHostFragment).navController

/** The screen the main navigation shows. */
val MainActivity.screen: Fragment
    get() = (supportFragmentManager.findFragmentById(R.id.frMainNavHost) as NavHostFragment).childFragmentManager.primaryNavigationFragment!!

package com.jaltevio.myaccount

import android.content.Intent
import app.auth.SignInStandIn
import app.di2.LoginRadiusModule
import app.navigation2.SsoController
import com.arkivanov.mvikotlin.core.store.StoreFactory
import com.arkivanov.mvikotlin.main.store.DefaultStoreFactory
import com.arkivanov.mvikotlin.rx.observer
import com.jaltevio.myaccount.ui.profile.EmailContent
import com.jaltevio.myaccount.ui.profile.ProfileExecutor
import com.jaltevio.myaccount.ui.profile.ProfileStore
import com.jaltevio.myaccount.ui.profile.ProfileStoreFactory
import com.jaltevio.myaccount.ui.webcontent.WebContentEvent
import com.jaltevio.myaccount.ui.webcontent.WebContentStore
import com.jaltevio.navigation.model.WebContentType
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 26: the profile shows the signed-in user and writes an e-mail; the web content pages open at their address. */
@RunWith(RobolectricTestRunner::class)
class ProfileTest {
    private val standIn = SignInStandIn()

    @After
    fun stop() = standIn.close()

    @Test
    fun profileShowsTheSignedInUserAndWritesAnEmail() = with(standIn) {
        signIn("ann@example.com")
        val navigation = SsoController(session, LoginRadiusModule.createSsoNoticeStorage(context), context)
        val store = ProfileStoreFactory(object : g1.g_2, StoreFactory by DefaultStoreFactory() {},
            ProfileExecutor(session, navigation, Dispatchers.Main, Dispatchers.IO)).getStore()
        val shown = settled<ProfileStore.State>(ProfileStore.State.Initial) { store.state } as ProfileStore.State.Show
        assertEquals("ann@example.com", shown.userInfo.email)

        val labels = mutableListOf<ProfileStore.Label>()
        store.labels(observer(onNext = { labels += it }))
        store.accept(ProfileStore.Intent2.EmailUsButtonClicked(EmailContent("help@example.com", "Hello", "Text")))
        val mail = (labels.single() as ProfileStore.Label.SendEmail).emailIntent
        assertEquals(listOf("help@example.com"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())
    }

    @Test
    fun webContentOpensThePageUnderTheBaseUrl() {
        val store = WebContentStore.create(DefaultStoreFactory(), "http://localhost:8090/")
        store.accept(WebContentEvent.Initialized(WebContentType.PRIVACY_POLICY))
        assertEquals("http://localhost:8090/privacy-notice", (store.state as WebContentStore.State.Content).url)
    }
}

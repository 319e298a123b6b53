/*
 * Drives the push client and the notification settings screen in the state the running app sets
 * up. The init block runs the androidx startup provider for each test instance, which makes
 * UAirship.shared() usable. One test follows an opened notification through the deep-link activity
 * into MainActivity. The other checks that the switch reflects the stored preference and changes
 * both that preference and the push opt-in.
 */
package com.jaltevio.notifications

import android.Manifest
import android.content.Intent
import androidx.appcompat.widget.SwitchCompat
import androidx.startup.InitializationProvider
import com.jaltevio.main.ui.main.MainActivity
import com.urbanairship.UAirship
import com.urbanairship.push.PushManager
import com.urbanairship.push.f_2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** From the app's start: the push client taken off by the application, its opens and the setting. */
@RunWith(RobolectricTestRunner::class)
class NotificationsTest {
    private val app = RuntimeEnvironment.getApplication()

    init {
        Robolectric.setupContentProvider(InitializationProvider::class.java)
    }

    @Test
    fun openedArticleNotificationOpensTheArticle() {
        val link = "exampleapp://article/12345"
        // f_2 wraps a message that carries only a deep link; notificationOpened returning true
        // goes with an activity started for that link.
        assertTrue(UAirship.shared().pushManager.notificationOpened(f_2(f_2.Message(mapOf(PushManager.DEEP_LINK to link)))))
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(link, opened.dataString)

        // The deep-link activity is built from that exact intent, and it starts MainActivity in
        // turn.
        Robolectric.buildActivity(NotificationsActivity::class.java, opened).setup()
        val main = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, main.component?.className)
        assertEquals(Intent.ACTION_VIEW, main.action)
        // The article id is the link's last path segment, 12345.
        assertEquals("12345", main.getStringExtra("articleID"))
    }

    @Test
    fun settingFollowsAndSetsTheOptIn() {
        // The permission is granted so that only the stored preference, set to false next, decides
        // the switch's starting state.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        PrivacyPreferences(app).setActive(false)
        val activity = Robolectric.buildActivity(NotificationsActivity::class.java).setup().get()
        val switch = activity.findViewById<SwitchCompat>(R.id.switchPushNotifications)

        assertFalse(switch.isChecked)
        switch.performClick()
        // One click on the unchecked switch updates both the stored preference and the push
        // client's opt-in.
        assertTrue(PrivacyPreferences(app).isActive())
        assertTrue(UAirship.shared().pushManager.isOptedIn)
    }
}

package com.jaltevio.notifications

import android.net.Uri
import androidx.appcompat.widget.SwitchCompat
import com.urbanairship.AirshipConfigOptions
import com.urbanairship.UAirship
import com.urbanairship.push.f_2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class NotificationsTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun openedArticleNotificationIsParsed() {
        UAirship.I(app, AirshipConfigOptions.newBuilder().build()) { it.pushManager.e0(NotificationOpenListener()) }
        val link = "exampleapp://article/12345"

        assertTrue(UAirship.shared().pushManager.notificationOpened(f_2(f_2.Message(mapOf("uri" to link)))))
        val parser = DeepLinkParser(app.getString(R.string.urban_airship_uri_schema))
        assertTrue(parser.isArticleUri(Uri.parse(link)))
        assertEquals("12345", parser.getArticleId(Uri.parse(link)))
    }

    @Test
    fun settingShowsAndStoresTheOptIn() {
        PrivacyPreferences(app).setActive(false)
        val activity = Robolectric.buildActivity(NotificationsActivity::class.java).setup().get()
        val switch = activity.findViewById<SwitchCompat>(R.id.switchPushNotifications)

        assertFalse(switch.isChecked)
        switch.performClick()
        assertTrue(PrivacyPreferences(app).isActive())
    }
}

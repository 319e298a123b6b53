package com.jaltevio.notifications

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat

/**
 * The notifications setting: one switch for the stored opt-in ([PrivacyPreferences]).
 */
class NotificationsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notifications)
        val privacyPreferences = PrivacyPreferences(this)
        findViewById<SwitchCompat>(R.id.switchPushNotifications).apply {
            isChecked = privacyPreferences.isActive()
            setOnCheckedChangeListener { _, checked -> privacyPreferences.setActive(checked) }
        }
    }
}

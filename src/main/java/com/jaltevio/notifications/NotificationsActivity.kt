package com.jaltevio.notifications

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.widget.SwitchCompat
import app.ui.InjectedActivity
import com.jaltevio.main.ui.main.MainActivity
import config.SyncController
import javax.inject.Inject
import mo.a_2 as Logger

/**
 * Where a push notification's link lands, and the notifications setting. Started with a link (Airship
 * opens a notification's deep link), it opens the main screen: on the linked article when
 * [DeepLinkParser] finds an article link of the push scheme, otherwise logging the link as invalid.
 * Started without one, it shows one switch for push notifications (the notification repository).
 */
class NotificationsActivity : InjectedActivity() {

    @Inject
    lateinit var notificationsRepository: SyncController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intent.data?.let {
            openLink(it)
            finish()
            return
        }
        setContentView(R.layout.activity_notifications)
        findViewById<SwitchCompat>(R.id.switchPushNotifications).apply {
            isChecked = notificationsRepository.isSyncing()
            setOnCheckedChangeListener { _, checked -> notificationsRepository.setSyncEnabled(checked) }
        }
    }

    private fun openLink(uri: Uri) {
        val parser = DeepLinkParser(getString(R.string.urban_airship_uri_schema))
        val main = Intent(this, MainActivity::class.java)
        if (parser.isArticleUri(uri)) {
            // The main screen's link handler opens the article of this extra.
            main.setAction(Intent.ACTION_VIEW).putExtra("articleID", parser.getArticleId(uri))
        } else {
            Logger.d(InvalidUriException(uri))
        }
        startActivity(main)
    }
}

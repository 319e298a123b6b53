/*
 * Listener handed to the Airship push manager. Of its callbacks, only d() does any work; the
 * others are empty or return false.
 */
package com.jaltevio.notifications

import com.urbanairship.push.e_2
import com.urbanairship.push.f_2
import fi.b
import mo.a_2 as Logger

internal class NotificationOpenListener : b {

    override fun c(notificationInfo: f_2) {}

    /**
     * Logs the size and contents of b().e() and returns true only when that collection has at
     * least one entry.
     */
    override fun d(notificationInfo: f_2): Boolean {
        Logger.a(
            ("#onNotificationOpened (size=${notificationInfo.b().e().size}):" +
                    "\n                     ${notificationInfo.b().e()}").trimIndent()
        )

        return notificationInfo.b().e().isNotEmpty()
    }

    override fun e(notificationInfo: f_2) {}

    override fun a(
        notificationInfo: f_2,
        notificationActionButtonInfo: e_2
    ) {
    }

    override fun b(
        notificationInfo: f_2,
        notificationActionButtonInfo: e_2
    ): Boolean {
        return false
    }
}

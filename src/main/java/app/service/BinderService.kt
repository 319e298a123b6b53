/*
 * Binds every client to one Binder object, shared by all instances through the companion object.
 */
package app.service

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder

class BinderService : Service() {
    override fun onBind(intent: Intent): IBinder = binder

    companion object {
        private val binder = Binder()
    }
}

package app.startup

import android.app.Application
import com.google.firebase.FirebaseApp

/**
 * Starts the default Firebase app (which Analytics and Crashlytics report through) from the app's
 * own google_app_id settings, once: later calls find it started and do nothing.
 */
object AnalyticsInitializer {
    fun initialize(application: Application) {
        if (FirebaseApp.getApps(application).isEmpty()) {
            FirebaseApp.initializeApp(application)
        }
    }
}

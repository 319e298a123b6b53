package activityresult

import android.content.Intent

/** Events of an activity that other parts of the app listen to. */
sealed class ActivityEvent {
    data class ActivityResultEvent(val requestCode: Int, val resultCode: Int, val data: Intent?) : ActivityEvent()
}

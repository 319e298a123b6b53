/*
 * Declares a single callback that receives an activity and an intent.
 */
package app.update.callback

import android.app.Activity
import android.content.Intent

interface ActivityResultHandler {

  fun handleResult(activity: Activity, intent: Intent)

}

package email

import android.app.Activity
import android.content.Intent
import android.net.Uri

/** Opens an e-mail app with the subject and text filled in. */
fun sendEmail(activity: Activity, subject: String, text: String, to: String? = null) {
    val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")).apply {
        to?.let { putExtra(Intent.EXTRA_EMAIL, arrayOf(it)) }
        putExtra(Intent.EXTRA_SUBJECT, subject)
        putExtra(Intent.EXTRA_TEXT, text)
    }
    activity.startActivity(Intent.createChooser(intent, subject))
}

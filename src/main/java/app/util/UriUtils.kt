package app.util

import android.net.Uri
import com.facebook.internal.Utility

/** Uri scheme checks (file:// and content://), handed on to the Facebook SDK's Utility. */
object UriUtils {
    fun isFileUri(uri: Uri): Boolean = Utility.isFileUri(uri)

    fun isContentUri(uri: Uri): Boolean = Utility.isContentUri(uri)
}

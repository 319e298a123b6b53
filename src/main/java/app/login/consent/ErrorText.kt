/*
 * Resolves error text, using the given message when present and otherwise the string resource
 * through a Context.
 */
package app.login.consent

import android.content.Context
import androidx.annotation.StringRes

class ErrorText constructor(
    @StringRes
    private val errorRes: Int = 0, private val message: String? = null) {

    fun resolveMessage(context: Context): String = message ?: context.getString(errorRes)
}

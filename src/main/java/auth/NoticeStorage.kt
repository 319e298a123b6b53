/*
 * Holds at most one pending notice message in private SharedPreferences. add overwrites any
 * earlier message, and hasMessage checks whether a value is stored. consumeMessage reads the
 * message and then clears it, so the same message is returned only once.
 */
package auth

import android.content.Context
import android.content.SharedPreferences

interface NoticeStorage {
    fun hasMessage(): Boolean
    fun add(message: String)
    fun consumeMessage(): String


    class SharedPrefsNoticeStorage(private val context: Context) : NoticeStorage {

        override fun hasMessage(): Boolean {
            return preferences.getString(MESSAGE_KEY, null) != null
        }

        override fun add(message: String) {
            val editor = preferences.edit()
            editor.putString(MESSAGE_KEY, message)
            editor.apply()
        }

        override fun consumeMessage(): String {
            // When nothing is stored this falls back to an empty string, so call hasMessage first
            // to tell an empty message apart from no message.
            val message = preferences.getString(MESSAGE_KEY, "")!!
            // Writing null removes the key, so hasMessage returns false afterwards. apply updates
            // memory at once and writes to disk asynchronously.
            preferences.edit().putString(MESSAGE_KEY, null).apply()
            return message
        }

        /**
         * The preferences are looked up on every access, and the framework returns the same
         * instance for a given file name.
         */
        private val preferences: SharedPreferences
            get() = context.getSharedPreferences(STORAGE_FILE, Context.MODE_PRIVATE)

        companion object {
            private const val STORAGE_FILE = "trinity.mirror.noticecentre.storage"
            private const val MESSAGE_KEY = STORAGE_FILE + ".message"
        }
    }


}

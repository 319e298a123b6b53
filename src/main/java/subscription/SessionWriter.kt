package subscription

import android.content.Context

/** Keeps the subscription type a web player session reported, with the time it was reported. */
object SessionWriter {
    private const val PREFS = "web_player_session"

    @JvmStatic
    fun write(context: Context, type: SubscriptionType, timeStamp: Long) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
            .putString("type", type.name)
            .putLong("timestamp", timeStamp)
            .apply()
    }
}

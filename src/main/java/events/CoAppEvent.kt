package events

import android.content.Intent

/** Events passed between screens on [CoAppEventBus]. */
sealed class CoAppEvent {
    data class LoginDialogActivityResult(val requestCode: Int, val resultCode: Int, val data: Intent?) : CoAppEvent()

    data class SubscriptionActive(val isActive: Boolean) : CoAppEvent()
}

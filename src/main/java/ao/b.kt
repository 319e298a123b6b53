package ao

import android.view.View
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * Stands for the view-click flow of a view-binding library (`clicks()`): each collection sets the
 * view's click listener and clears it when collection ends.
 */
object b {
    fun a(view: View): Flow<Unit> = callbackFlow {
        view.setOnClickListener { trySend(Unit) }
        awaitClose { view.setOnClickListener(null) }
    }
}

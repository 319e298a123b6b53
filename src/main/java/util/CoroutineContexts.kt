package util

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/** The coroutine contexts SDK work runs in. */
class CoroutineContexts private constructor() {

    /** A context for a new background scope: I/O threads, one failure not cancelling the others. */
    fun scopeContext(): CoroutineContext = SupervisorJob() + Dispatchers.IO

    companion object {
        val shared = CoroutineContexts()
    }
}

package coroutine

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Runs [block] in [scope] on [mainContext]; [ioContext] is the dispatcher the block's own
 * blocking work is meant for (the callers hand both, as they do to their executors).
 */
fun launchOnMain(
    scope: CoroutineScope,
    mainContext: CoroutineDispatcher,
    @Suppress("UNUSED_PARAMETER") ioContext: CoroutineDispatcher,
    block: suspend CoroutineScope.() -> Unit,
): Job = scope.launch(mainContext, block = block)

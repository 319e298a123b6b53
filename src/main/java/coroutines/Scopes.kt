package coroutines

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

/** Launches [block] in [scope], started on [mainContext] and run on [ioContext]. */
fun runInScope(
    scope: CoroutineScope,
    mainContext: CoroutineContext,
    ioContext: CoroutineContext,
    block: suspend CoroutineScope.() -> Unit,
): Job = scope.launch(mainContext) { withContext(ioContext, block) }

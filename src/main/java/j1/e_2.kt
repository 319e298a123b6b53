package j1

import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineBootstrapper
import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.CoroutineContext

/** MVIKotlin's [CoroutineBootstrapper] under the short name the code uses: [b] is `dispatch`. */
abstract class e_2<Action : Any>(mainContext: CoroutineContext = Dispatchers.Main) :
    CoroutineBootstrapper<Action>(mainContext) {
    protected fun b(action: Action) = dispatch(action)
}

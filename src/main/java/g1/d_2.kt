package g1

import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.rx.Disposable
import com.arkivanov.mvikotlin.rx.Observer

/**
 * MVIKotlin's [Store] under the short names the code uses: [a] is `states`, [b] is `init` and [d]
 * is `labels`; `accept` and `dispose` keep their names.
 */
interface d_2<Intent : Any, State : Any, Label : Any> : Store<Intent, State, Label> {
    fun a(observer: Observer<State>): Disposable

    fun b()

    fun d(observer: Observer<Label>): Disposable

    override fun states(observer: Observer<State>): Disposable = a(observer)

    override fun labels(observer: Observer<Label>): Disposable = d(observer)

    override fun init() = b()
}

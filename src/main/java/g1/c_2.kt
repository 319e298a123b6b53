package g1

import com.arkivanov.mvikotlin.core.store.Reducer

/** MVIKotlin's [Reducer] under the short name the code uses: [a] is `reduce`. */
interface c_2<State, Message> : Reducer<State, Message> {
    fun State.a(msg: Message): State

    override fun State.reduce(msg: Message): State = a(msg)
}

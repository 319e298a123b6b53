package i1

import com.arkivanov.mvikotlin.core.view.ViewEvents
import com.arkivanov.mvikotlin.core.view.ViewRenderer
import com.arkivanov.mvikotlin.rx.Disposable
import com.arkivanov.mvikotlin.rx.Observer

/** MVIKotlin's [ViewEvents] under the short name the code uses: [p] is `events`. */
interface a_2<Event : Any> : ViewEvents<Event> {
    fun p(observer: Observer<Event>): Disposable

    override fun events(observer: Observer<Event>): Disposable = p(observer)
}

/** MVIKotlin's [ViewRenderer] under the short name the code uses: [d] is `render`. */
interface b<Model : Any> : ViewRenderer<Model> {
    fun d(model: Model)

    override fun render(model: Model) = d(model)
}

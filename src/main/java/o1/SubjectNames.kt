package o1

import com.arkivanov.mvikotlin.rx.Disposable
import com.arkivanov.mvikotlin.rx.Observer
import com.arkivanov.mvikotlin.rx.internal.PublishSubject

/** MVIKotlin's [PublishSubject] under the short name the code uses: [a] is `subscribe`. */
interface e_2<T> : PublishSubject<T> {
    fun a(observer: Observer<T>): Disposable = subscribe(observer)
}

object g_2 {
    /** A new subject that passes each item to the observers subscribed at that time. */
    fun <T> a(): e_2<T> = object : e_2<T>, PublishSubject<T> by PublishSubject() {}
}

package n1

import com.arkivanov.mvikotlin.rx.Disposable
import com.arkivanov.mvikotlin.rx.Observer

/** Short names the code uses for MVIKotlin's own [Observer] and [Disposable]. */
typealias b<T> = Observer<T>
typealias a_2 = Disposable

package io.reactivex

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function

/** Short names the code uses for RxJava's own types. */
typealias b = Completable
typealias q_2<T> = Observable<T>
typealias w_2<U, D> = ObservableTransformer<U, D>
typealias y_2 = Scheduler

/**
 * RxJava's [Single] under the short names the code uses: [o] is `fromCallable`, [j] is `error`,
 * [B] `subscribeOn`, [t] `observeOn`, [s] `map`, [h] `doOnSubscribe`, [i] `doOnSuccess`,
 * [g] `doOnError`, [u] `onErrorReturn` and [z] `subscribe`. Each operator gives a [z_2] again.
 */
abstract class z_2<T> : Single<T>() {
    fun B(scheduler: Scheduler): z_2<T> = of(subscribeOn(scheduler))

    fun t(scheduler: Scheduler): z_2<T> = of(observeOn(scheduler))

    fun <R> s(mapper: Function<in T, out R>): z_2<R> = of(map(mapper))

    fun h(onSubscribe: (Disposable) -> Unit): z_2<T> = of(doOnSubscribe(onSubscribe))

    fun i(onSuccess: (T) -> Unit): z_2<T> = of(doOnSuccess(onSuccess))

    fun g(onError: (Throwable) -> Unit): z_2<T> = of(doOnError(onError))

    fun u(valueSupplier: (Throwable) -> T): z_2<T> = of(onErrorReturn(valueSupplier))

    fun z(onSuccess: (T) -> Unit, onError: (Throwable) -> Unit): Disposable = subscribe(onSuccess, onError)

    companion object {
        fun <T> o(callable: () -> T): z_2<T> = of(fromCallable(callable))

        fun <T> j(error: Throwable): z_2<T> = of(error(error))

        /** [source] as a [z_2]. */
        fun <T> of(source: SingleSource<T>): z_2<T> = source as? z_2<T> ?: Of(source)
    }

    private class Of<T>(private val source: SingleSource<T>) : z_2<T>() {
        override fun subscribeActual(observer: SingleObserver<in T>) = source.subscribe(observer)
    }
}

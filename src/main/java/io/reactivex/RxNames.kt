package io.reactivex

/** Short names the code uses for RxJava's own types. */
typealias b = Completable
typealias q_2<T> = Observable<T>
typealias w_2<U, D> = ObservableTransformer<U, D>
typealias y_2 = Scheduler

typealias z_2<T> = Single<T>

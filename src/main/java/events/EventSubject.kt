package events

import io.reactivex.subjects.PublishSubject

/** Short name the code uses for RxJava's [PublishSubject]. */
typealias EventSubject<T> = PublishSubject<T>

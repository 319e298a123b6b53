package wj

/**
 * Rx's AsyncSubject under its short name: it hands on the last value it got once it completes, to
 * observers present then and later.
 */
typealias a_2<T> = io.reactivex.subjects.AsyncSubject<T>

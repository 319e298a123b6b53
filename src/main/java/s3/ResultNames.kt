package s3

/** Short names the code uses for the result family in package `result`. */
typealias d_2<V, E> = result.Result2<V, E>
typealias c_2<V> = result.Ok<V>
typealias a_2<E> = result.Err<E>

package result

/**
* Unwraps this result if  it's an OK, or null otherwise.
*/

val<V, E>Result2<V, E>.okOrNull: V?
    get() = (this as? Ok<V>)?.value

/**
 * Unwraps the error of this result if it's an Err, or null otherwise.
 */

val<V, E>Result2<V, E>.errOrNull: E?
    get() = (this as? Err<E>)?.error

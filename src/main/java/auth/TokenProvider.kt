/*
 * Declares a source of two token strings, wrapped together with a possible failure in a Result2.
 */
package auth

import io.reactivex.z_2
import result.Result2

interface TokenProvider {
    fun getTokens(): z_2<Result2<Pair<String, String>, Throwable>>
}

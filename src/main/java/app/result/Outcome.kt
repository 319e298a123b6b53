package app.result

/** The result of a call that can fail: [Success] with its value or [Failure] with its error. */
sealed class Outcome<out V, out E> {
    data class Success<out V>(val value: V) : Outcome<V, Nothing>()

    data class Failure<out E>(val error: E) : Outcome<Nothing, E>()
}

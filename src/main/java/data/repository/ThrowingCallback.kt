package data.repository

/** Callback whose members may throw checked exceptions. */
interface ThrowingCallback {
  @Throws(Exception::class)
  fun accept(value: Boolean)

  @Throws(Exception::class)
  fun run()
}

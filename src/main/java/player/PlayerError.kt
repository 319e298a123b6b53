package player

/** Why an ad's media could not play. */
class PlayerError(val code: Code, val cause: Throwable? = null) {
    enum class Code {
        MEDIAFILE_TIMEOUT,
        FILE_NOT_FOUND,
        PB_DISPLAYING_MEDIAFILE,
        UNDEFINED
    }
}

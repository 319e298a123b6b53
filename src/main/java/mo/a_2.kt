package mo

import logging.Logger

/**
 * The log facade under its short name; every call goes to [Logger].
 */
class a_2 {
    companion object a {
        fun a(message: String, vararg args: Any?) = Logger.debug(message, *args)
        fun b(t: Throwable) = Logger.error(t)
        fun d(t: Throwable) = Logger.error(t)
        fun e(t: Throwable, message: String, vararg args: Any?) = Logger.e(t, message, *args)
        fun o(message: String, vararg args: Any?) = Logger.warn(message, *args)
        fun p(t: Throwable) = Logger.error(t)
        fun q(t: Throwable, message: String, vararg args: Any?) = Logger.e(t, message, *args)
    }
}

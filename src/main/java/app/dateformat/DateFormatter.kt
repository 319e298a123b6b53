package app.dateformat

/** Turns a time in epoch milliseconds into the text a screen shows. */
interface DateFormatter {
    fun format(timeMillis: Long): String
}

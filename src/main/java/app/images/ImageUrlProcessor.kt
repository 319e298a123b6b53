package app.images

/** Turns an image URL into the one to load (for example sized for the screen). */
interface ImageUrlProcessor {
    fun process(url: String): String
}

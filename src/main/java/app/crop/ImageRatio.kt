package app.crop

/**
 * An image crop the image server offers: [value] goes into an article's image URL template and
 * [width] is the crop's width in pixels.
 */
enum class ImageRatio(val value: String, val width: Int?) {
    R250("r250", 250),
    R500("r500", 500),
    N615("n615", 615),
    N810("n810", 810),
    S1168v("s1168v", 1168),
    S1200d("s1200d", 1200),
    S52("s52", 52),
    S180("s180", 180),
    S225("s225", 225),
    S308("s308", 308),
    S470("s470", 470),
    S508("s508", 508),
    S650("s650", 650),
    S810("s810", 810),
    S1023("s1023", 1023),
    S310b("s310b", 310),
    S510b("s510b", 510),
    S615b("s615b", 615),
    S2048("s2048", 2048)
}

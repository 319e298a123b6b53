package app.teaser

/**
 * How a teaser card lays out its image and text: stacked (Default) or side by side (Horizontal).
 */
enum class Orientation {
    Default,
    Horizontal
}

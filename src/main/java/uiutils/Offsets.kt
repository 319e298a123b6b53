package uiutils

/** A window's offset from the edge its gravity pins it to, for a margin of [margin] pixels. */
fun toOffset(margin: Int): Int = margin

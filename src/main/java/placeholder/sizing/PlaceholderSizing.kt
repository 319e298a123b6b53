package placeholder.sizing

/** Estimates the size a placeholder takes before its image is known (no caller asks it anything yet). */
interface PlaceholderSizeEstimation

/** Gives placeholders their size (no caller asks it anything yet). */
interface PlaceholderSizer

package viewsupport

/** What the view component gives an OverflowTextView for its view (nothing reads it yet). */
interface ViewSupport

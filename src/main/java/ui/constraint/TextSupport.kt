package ui.constraint

/** What the view component gives an OverflowTextView for its text (nothing reads it yet). */
interface TextSupport

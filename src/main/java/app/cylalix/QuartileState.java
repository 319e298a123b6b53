/*
 * Ordered progress stages; comparing their ordinals keeps reported progress moving only forward.
 */
package app.cylalix;

public enum QuartileState {
    UNKNOWN,
    START,
    FIRST,
    SECOND,
    THIRD
}

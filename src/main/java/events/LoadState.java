/*
 * Four load outcomes, which StateEvent pairs with a playback state.
 */
package events;

public enum LoadState {
    LOADING,
    COMPLETE,
    STALLED,
    ERROR
}

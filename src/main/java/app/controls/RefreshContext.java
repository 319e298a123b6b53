package app.controls;

/**
 * One refresh request of the presenter's controls.
 */
final class RefreshContext {
}

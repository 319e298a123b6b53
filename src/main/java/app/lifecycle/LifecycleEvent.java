/*
 * Six lifecycle stages, declared in create-to-destroy order, so ordinal and compareTo follow that
 * sequence.
 */
package app.lifecycle;

public enum LifecycleEvent {

	ON_CREATE, ON_START, ON_RESUME, ON_PAUSE, ON_STOP, ON_DESTROY
}

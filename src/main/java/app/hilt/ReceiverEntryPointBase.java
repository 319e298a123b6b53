/*
 * Abstract type with no members that joins components.ViewWithFragmentLevel and
 * ui.ComponentMarker.
 */
package app.hilt;

public abstract class ReceiverEntryPointBase implements components.ViewWithFragmentLevel, ui.ComponentMarker {
}

/*
 * Abstract type with no members that combines components.RetainedActivityLevel, two Hilt manager
 * interfaces and ui.ComponentMarker.
 */
package app.hilt;

public abstract class FragmentEntryPointBase implements components.RetainedActivityLevel, dagger.hilt.android.internal.managers.a_2.a_3, dagger.hilt.android.internal.managers.b.d_2, ui.ComponentMarker {
}

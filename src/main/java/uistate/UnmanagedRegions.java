package uistate;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

import ui.ControlRegion;

/**
 * The UI regions no view model of the controls manager drives. Every region of the player's UI has
 * one, so the set is empty.
 */
public final class UnmanagedRegions {
    public static final Set<ControlRegion> all = Collections.unmodifiableSet(EnumSet.noneOf(ControlRegion.class));

    private UnmanagedRegions() {
    }
}

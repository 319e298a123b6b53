package playback;

import java.util.Locale;

/** Why playback paused, as the web player reports it in "pauseReason". */
public enum PauseReason {
    UNKNOWN;

    /** True when the reported reason names this constant, in any case. */
    public boolean matches(String reason) {
        return reason != null && name().equals(reason.toUpperCase(Locale.US));
    }
}

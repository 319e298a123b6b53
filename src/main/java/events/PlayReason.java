/*
 * Maps play-reason text onto fixed names, the same way ClickSource does.
 */
package events;

import java.util.Locale;

public enum PlayReason {
    AUTOSTART,
    INTERACTION,
    EXTERNAL,
    UNKNOWN;

    /**
     * Null or empty text gives UNKNOWN. Other text is upper-cased with Locale.US, so "autostart"
     * gives AUTOSTART, and text matching no constant prints the error and gives UNKNOWN.
     */
    static public PlayReason parse(String source) {
        if (source == null || source.isEmpty()) {
            return PlayReason.UNKNOWN;
        } else {
            try {
                return PlayReason.valueOf(source.toUpperCase(Locale.US));
            } catch (IllegalArgumentException ex) {
                ex.printStackTrace();
            }
        }
        return PlayReason.UNKNOWN;
    }
}

/*
 * Maps click-source text onto a fixed set of names.
 */
package events;

import java.util.Locale;

public enum ClickSource {
    INTERACTION,
    EXTERNAL,
    UNKNOWN;

    /**
     * Null or empty text gives UNKNOWN. Other text is upper-cased with Locale.US, so "external"
     * gives EXTERNAL under any device locale. Text that matches no constant prints the valueOf
     * error and also gives UNKNOWN.
     */
    static public ClickSource parse(String source) {
        if (source == null || source.isEmpty()) {
            return ClickSource.UNKNOWN;
        } else {
            try {
                return ClickSource.valueOf(source.toUpperCase(Locale.US));
            } catch (IllegalArgumentException ex) {
                ex.printStackTrace();
            }
        }
        return ClickSource.UNKNOWN;
    }
}

/*
 * Holds one int constant, inlined as a compile-time constant wherever it is read.
 */
package app.shortcutids;

public final class ShortcutResourceIds{


    public static final int shortcut_long_label_prefix = 2132017874;
}

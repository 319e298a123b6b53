/*
 * Holds one int constant, assigned in the static initializer.
 */
package app.cues;

public final class CylalixConstants {
    static {
        // resource id
        cylalix_v1 = 2131951623;
    }

    public static final int cylalix_v1;
}

/*
 * Holds a shared default flag whose value is false.
 */
package init;

public final class Defaults {
    public static final Boolean DEFAULT_FLAG = Boolean.FALSE;

}

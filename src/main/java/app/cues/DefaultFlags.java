/*
 * Holds boxed constants: a retry count and two Boolean flags.
 */
package app.cues;

public final class DefaultFlags {
    public static final Integer retryCount = 3;
    public static final Boolean disabledFlag = false;
    public static final Boolean enabledFlag = true;
}

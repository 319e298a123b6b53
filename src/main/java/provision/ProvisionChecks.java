package provision;

import dagger.internal.Preconditions;

/**
 * The checks the hand-written providers and component bases make, as Dagger's own generated code makes them.
 */
public final class ProvisionChecks {
    private ProvisionChecks() {
    }

    /** A provided value must not be null. */
    public static <T> T checkProvided(T value) {
        return Preconditions.checkNotNullFromProvides(value);
    }

    public static <T> T requireProvided(T value) {
        return Preconditions.checkNotNullFromProvides(value);
    }

    public static <T> T checkNotNull(T value) {
        return Preconditions.checkNotNull(value);
    }

    public static <T> T checkNotNull(T value, String message) {
        return Preconditions.checkNotNull(value, message);
    }

    public static void checkState(boolean condition, String message) {
        if (!condition) {
            throw new IllegalStateException(message);
        }
    }

    public static void check(boolean condition, String message) {
        checkState(condition, message);
    }
}

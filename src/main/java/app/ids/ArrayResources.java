package app.ids;

/**
 * Defines the array resources
 */
public final class ArrayResources {

    /**
     * Literal array id that must match the same build's resource table.
     */
    public static final int allowed_media_browser_callers = 2132213760;

}

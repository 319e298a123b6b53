/*
 * Exposes the MirrorTextView styleable array and the index of its mirrorFont attribute within it.
 */
package app.discover.res;

public final class DiscoverStyleables {
    public static final int MirrorTextView_mirrorFont = R.styleable.MirrorTextView_mirrorFont;

    /**
     * Holds the same array object as R.styleable.MirrorTextView, not a copy.
     */
    public static final int[] MirrorTextView = R.styleable.MirrorTextView;
}

/*
 * Exposes two plural string ids for follow counts; Resources.getQuantityString picks the form from
 * the count.
 */
package app.discover.res;

public final class DiscoverPlurals {
    public static final int follow_a_tags = R.plurals.follow_a_tags;

    public static final int follow_an_authors = R.plurals.follow_an_authors;
}

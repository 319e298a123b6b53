/*
 * Exposes the menu id for the followed tags screen from R.menu in app.discover.res.
 */
package app.discover.res;

public final class DiscoverMenus {
    public static final int menu_followed_tags = R.menu.menu_followed_tags;
}

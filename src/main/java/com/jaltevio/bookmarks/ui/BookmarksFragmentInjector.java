/*
 * HiltBookmarksFragmentBase casts its Hilt component to this type to inject a BookmarksFragment.
 */
package com.jaltevio.bookmarks.ui;

public interface BookmarksFragmentInjector {
    void injectBookmarksFragment(BookmarksFragment bookmarksFragment);
}

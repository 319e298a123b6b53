/*
 * Supplies the fully qualified BookmarksViewModel class name as a string constant.
 */
package com.jaltevio.bookmarks.ui;

public final class BookmarksViewModelKey {
  public static String bookmarksViewModelClassName() {
    return "com.jaltevio.bookmarks.ui.BookmarksViewModel";
  }
}

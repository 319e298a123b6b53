/*
 * Returns the result of passing the BookmarksViewModel class name through vi.b.c.
 */
package com.jaltevio.bookmarks.ui;

import vi.b;

import app.factory.ValueFactory;

public final class BookmarksViewModelKeyProvider implements ValueFactory {
    public static String viewModelKeyName() {
        return b.c(BookmarksViewModelKey.bookmarksViewModelClassName());
    }
}

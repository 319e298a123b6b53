package com.jaltevio.bookmarks.ui;

import vi.b;

import yj.a_2;

public final class BookmarksViewModelKeyProvider implements a_2 {
    /**
     * Returns vi.b.c applied to the fixed class name from BookmarksViewModelKey.
     */
    public static String viewModelKeyName() {
        return b.c(BookmarksViewModelKey.bookmarksViewModelClassName());
    }
}

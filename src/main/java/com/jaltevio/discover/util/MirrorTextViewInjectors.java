/*
 * Static setter that writes a FontProvider straight into a MirrorTextView field, replacing any
 * earlier value.
 */
package com.jaltevio.discover.util;

import data.repository.FontProvider;

public final class MirrorTextViewInjectors {


    public static void injectViewModel(MirrorTextView textView, FontProvider viewModel) {
        textView.fontProvider = viewModel;
    }
}

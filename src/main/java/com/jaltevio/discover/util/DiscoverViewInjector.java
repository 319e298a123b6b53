package com.jaltevio.discover.util;

/** The view component implements this; HiltMirrorTextViewBase injects MirrorTextView through it. */
public interface DiscoverViewInjector {
  void injectMirrorTextView(MirrorTextView mirrorTextView);
}

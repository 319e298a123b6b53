/*
 * Supplies the fully qualified DiscoverViewModel class name as a string constant.
 */
package com.jaltevio.discover.ui.discover;

public final class DiscoverViewModelKey {
  public static String discoverViewModelClassName() {
    return "com.jaltevio.discover.ui.discover.DiscoverViewModel";
  }
}

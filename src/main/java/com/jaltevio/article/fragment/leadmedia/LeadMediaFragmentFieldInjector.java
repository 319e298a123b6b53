/*
 * Stores the supplied MediaController in the controller field of a LeadMediaFragment.
 */
package com.jaltevio.article.fragment.leadmedia;

import media.MediaController;

public final class LeadMediaFragmentFieldInjector {
  public static void injectController(LeadMediaFragment castedInstance, MediaController controller) {
    castedInstance.controller = controller;
  }
}

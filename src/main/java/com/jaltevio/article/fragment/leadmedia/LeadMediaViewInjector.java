/*
 * Assigns the given MediaController to the controller field of a LeadMediaView.
 */
package com.jaltevio.article.fragment.leadmedia;

import media.MediaController;

public final class LeadMediaViewInjector {
  public static void injectController(LeadMediaView view, MediaController controller) {
    view.controller = controller;
  }
}

/*
 * Assigns the given FlavorConfig to the flavorConfig field of a LeadMediaBase.
 */
package com.jaltevio.article.fragment.leadmedia;

import app.config2.FlavorConfig;

public final class LeadMediaBaseFieldInjector {
  public static void injectProvider(LeadMediaBase ui, FlavorConfig provider) {
    ui.flavorConfig = provider;
  }
}

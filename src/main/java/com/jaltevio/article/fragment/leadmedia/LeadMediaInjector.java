/*
 * The component that injects a LeadMediaView implements this; LeadMediaViewBase casts to it.
 */
package com.jaltevio.article.fragment.leadmedia;

public interface LeadMediaInjector {
  void inject(LeadMediaView leadMediaView);
}

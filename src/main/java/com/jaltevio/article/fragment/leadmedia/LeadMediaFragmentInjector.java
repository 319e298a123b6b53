/*
 * The component returned by O() must implement this contract before it can inject a
 * LeadMediaFragment.
 */
package com.jaltevio.article.fragment.leadmedia;

public interface LeadMediaFragmentInjector {
  void inject(LeadMediaFragment leadMediaFragment);
}

/*
 * Stand-in for Google's User Messaging Platform SDK (com.google.android.ump), which no registry here serves.
 */
package com.google.android.ump;

/** Stand-in for UMP's ConsentRequestParameters. */
public class ConsentRequestParameters {
  final boolean tagForUnderAgeOfConsent;
  /**
   * In this stub the debug geography applies on any device; UMP honours it only on listed test
   * devices.
   */
  final ConsentDebugSettings debugSettings;

  private ConsentRequestParameters(boolean tagForUnderAgeOfConsent, ConsentDebugSettings debugSettings) {
    this.tagForUnderAgeOfConsent = tagForUnderAgeOfConsent;
    this.debugSettings = debugSettings;
  }

  public static class Builder {
    private boolean tagForUnderAgeOfConsent;
    private ConsentDebugSettings debugSettings;

    public Builder setTagForUnderAgeOfConsent(boolean tag) {
      tagForUnderAgeOfConsent = tag;
      return this;
    }

    public Builder setConsentDebugSettings(ConsentDebugSettings settings) {
      debugSettings = settings;
      return this;
    }

    public ConsentRequestParameters build() {
      return new ConsentRequestParameters(tagForUnderAgeOfConsent, debugSettings);
    }
  }
}

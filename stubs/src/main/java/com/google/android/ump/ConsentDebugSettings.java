/*
 * Stand-in for Google's User Messaging Platform SDK (com.google.android.ump), which no registry here serves.
 */
package com.google.android.ump;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for UMP's ConsentDebugSettings: the geography to act as if the device were in. */
public class ConsentDebugSettings {
  final int debugGeography;

  private ConsentDebugSettings(int debugGeography) {
    this.debugGeography = debugGeography;
  }

  public static class DebugGeography {
    public static final int DEBUG_GEOGRAPHY_DISABLED = 0;
    public static final int DEBUG_GEOGRAPHY_EEA = 1;
    public static final int DEBUG_GEOGRAPHY_NOT_EEA = 2;
  }

  public static class Builder {
    private int debugGeography = DebugGeography.DEBUG_GEOGRAPHY_DISABLED;
    private final List<String> testDeviceHashedIds = new ArrayList<>();

    public Builder(Context context) {}

    public Builder setDebugGeography(int debugGeography) {
      this.debugGeography = debugGeography;
      return this;
    }

    public Builder addTestDeviceHashedId(String hashedId) {
      testDeviceHashedIds.add(hashedId);
      return this;
    }

    public ConsentDebugSettings build() {
      return new ConsentDebugSettings(debugGeography);
    }
  }
}

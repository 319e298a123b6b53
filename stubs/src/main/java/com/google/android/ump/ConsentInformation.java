/*
 * Stand-in for Google's User Messaging Platform SDK (com.google.android.ump), which no registry here serves.
 */
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for UMP's ConsentInformation. The consent status is kept in the app's preferences.
 * An update finds consent REQUIRED in the EEA (here: when the debug geography says EEA) until the
 * user answers the form, NOT_REQUIRED elsewhere; a form is available whenever consent is required
 * or was given. Listeners are called on the main thread.
 */
public class ConsentInformation {
  public static class ConsentStatus {
    public static final int UNKNOWN = 0;
    public static final int NOT_REQUIRED = 1;
    public static final int REQUIRED = 2;
    public static final int OBTAINED = 3;
  }

  public interface OnConsentInfoUpdateSuccessListener {
    void onConsentInfoUpdateSuccess();
  }

  public interface OnConsentInfoUpdateFailureListener {
    void onConsentInfoUpdateFailure(FormError error);
  }

  static final String PREFS = "ump_standin";
  static final String KEY_STATUS = "consent_status";
  static final String KEY_GIVEN = "consent_given";

  private final SharedPreferences prefs;

  ConsentInformation(Context context) {
    prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
  }

  public int getConsentStatus() {
    return prefs.getInt(KEY_STATUS, ConsentStatus.UNKNOWN);
  }

  public boolean isConsentFormAvailable() {
    int status = getConsentStatus();
    return status == ConsentStatus.REQUIRED || status == ConsentStatus.OBTAINED;
  }

  public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters parameters,
      OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure) {
    if (getConsentStatus() != ConsentStatus.OBTAINED) {
      boolean eea = parameters.debugSettings != null
          && parameters.debugSettings.debugGeography == ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA;
      prefs.edit().putInt(KEY_STATUS, eea ? ConsentStatus.REQUIRED : ConsentStatus.NOT_REQUIRED).apply();
    }
    new Handler(Looper.getMainLooper()).post(onSuccess::onConsentInfoUpdateSuccess);
  }

  void record(boolean given) {
    prefs.edit().putInt(KEY_STATUS, ConsentStatus.OBTAINED).putBoolean(KEY_GIVEN, given).apply();
  }
}

/*
 * Stand-in for Google's User Messaging Platform SDK (com.google.android.ump), which no registry here serves.
 */
package com.google.android.ump;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Stand-in for UMP's ConsentForm: a dialog asking for consent to personalised ads and analytics.
 * Either answer is recorded (status OBTAINED, with the choice) before the dismissed listener runs.
 */
public class ConsentForm {
  public interface OnConsentFormDismissedListener {
    void onConsentFormDismissed(FormError error);
  }

  private final ConsentInformation information;

  ConsentForm(ConsentInformation information) {
    this.information = information;
  }

  public void show(Activity activity, OnConsentFormDismissedListener onDismissed) {
    new AlertDialog.Builder(activity)
        .setTitle("Your privacy")
        .setMessage("We and our partners use your data for personalised ads and to measure how the app is used. Do you consent?")
        .setCancelable(false)
        .setPositiveButton("Consent", (d, w) -> {
          information.record(true);
          onDismissed.onConsentFormDismissed(null);
        })
        .setNegativeButton("Do not consent", (d, w) -> {
          information.record(false);
          onDismissed.onConsentFormDismissed(null);
        })
        .show();
  }
}

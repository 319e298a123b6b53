/*
 * Stand-in for Google's User Messaging Platform SDK (com.google.android.ump), which no registry here serves.
 */
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** Stand-in for UMP's entry point. */
public final class UserMessagingPlatform {
  public interface OnConsentFormLoadSuccessListener {
    void onConsentFormLoadSuccess(ConsentForm form);
  }

  public interface OnConsentFormLoadFailureListener {
    void onConsentFormLoadFailure(FormError error);
  }

  private UserMessagingPlatform() {}

  public static ConsentInformation getConsentInformation(Context context) {
    return new ConsentInformation(context);
  }

  /** Loads the form (on the main thread); it fails when no form is available. */
  public static void loadConsentForm(Activity activity, OnConsentFormLoadSuccessListener onSuccess,
      OnConsentFormLoadFailureListener onFailure) {
    ConsentInformation information = getConsentInformation(activity);
    new Handler(Looper.getMainLooper()).post(() -> {
      if (information.isConsentFormAvailable()) {
        onSuccess.onConsentFormLoadSuccess(new ConsentForm(information));
      } else {
        onFailure.onConsentFormLoadFailure(new FormError(3, "No available form can be built."));
      }
    });
  }
}

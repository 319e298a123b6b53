package app.resources3;

import android.app.Application;

/**
 * Stores the given lifecycle callbacks in a {@link CallbackHolder}.
 */
public final class LifecycleCallbacksHelper {

  /**
   * Overwrites any earlier value; a null callbacks is stored as is, and a null holder throws.
   */
  public static void setCallbacks(CallbackHolder holder,
      Application.ActivityLifecycleCallbacks callbacks) {
    holder.callbacks = callbacks;
  }
}

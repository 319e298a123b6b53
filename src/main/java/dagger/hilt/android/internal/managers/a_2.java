package dagger.hilt.android.internal.managers;

import android.app.Activity;

/** Hilt's {@link ActivityComponentManager} under the short name the code uses: {@code O()} is {@code generatedComponent()}. */
public class a_2 extends ActivityComponentManager {
  public a_2(Activity activity) {
    super(activity);
  }

  public Object O() {
    return generatedComponent();
  }

  public interface a_3 extends ActivityComponentManager.ActivityComponentBuilderEntryPoint {
  }
}

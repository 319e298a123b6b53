package contexts;

import android.content.Context;

import dagger.hilt.android.flags.FragmentGetContextFix;

/** Hilt's {@link FragmentGetContextFix} under the name some dialog bases use. */
public final class ContextUtils {
  private ContextUtils() {}

  /** Whether the fragment's getContext() fix is off, so the context wrapper is handed out before attach. */
  public static boolean isWrapper(Context context) {
    return FragmentGetContextFix.isFragmentGetContextFixDisabled(context);
  }
}

package app.flags;

import android.content.Context;

import dagger.hilt.android.flags.FragmentGetContextFix;

/** Hilt's {@link FragmentGetContextFix} under the name some fragment bases use. */
public final class ContextFlags {
  private ContextFlags() {}

  public static boolean isGetContextFixDisabled(Context context) {
    return FragmentGetContextFix.isFragmentGetContextFixDisabled(context);
  }
}

package contextfix;

import android.content.Context;

import dagger.hilt.android.flags.FragmentGetContextFix;

/** Names the code uses for the parts of Hilt's {@link FragmentGetContextFix}. */
public final class GetContextFix {
  private GetContextFix() {}

  public static boolean isDisabled(Context context) {
    return FragmentGetContextFix.isFragmentGetContextFixDisabled(context);
  }

  public interface Entry extends FragmentGetContextFix.FragmentGetContextFixEntryPoint {
  }
}

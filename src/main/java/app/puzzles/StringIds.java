package app.puzzles;

import com.mippin.android.bw.m1170.R;

/**
 * String resource IDs of the puzzle teaser's button.
 */
public final class StringIds {
  public static final int puzzle_button_text_play = R.string.puzzle_button_text_play;
  public static final int puzzle_button_text_register = R.string.puzzle_button_text_register;

  private StringIds() {}
}

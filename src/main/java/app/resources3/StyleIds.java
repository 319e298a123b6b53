/*
 * Gives style resource IDs from the generated R class names inside one holder, so shared UI code
 * can refer to themes and text appearances through this class. Each constant takes its R.style
 * value when the class initializes, and the class keeps no other state.
 */
package app.resources3;

import com.mippin.android.bw.m1170.R;

/**
 * Style resource IDs (themes and text appearances) the shared UI code applies.
 */
public final class StyleIds {
  /**
   * Each field mirrors the R.style entry of the same name, so renaming or removing that style
   * resource makes this line fail to compile.
   */
  public static final int AppTheme = R.style.AppTheme;
  public static final int ColorwayDefaultTheme = R.style.ColorwayDefaultTheme;
  public static final int MaterialDialogOverlay = R.style.MaterialDialogOverlay;
  public static final int MaterialTapTargetPromptTheme = R.style.MaterialTapTargetPromptTheme;
  public static final int TextAppearance_Body1_Bold = R.style.TextAppearance_Body1_Bold;
  public static final int TextAppearance_Body1_Paragraph = R.style.TextAppearance_Body1_Paragraph;
  public static final int TextAppearance_Caption = R.style.TextAppearance_Caption;
  public static final int TextAppearance_Caption_OnPrimarySurfaceSecondary =
      R.style.TextAppearance_Caption_OnPrimarySurfaceSecondary;
  public static final int TextAppearance_Headline5 = R.style.TextAppearance_Headline5;
  public static final int TextAppearance_Subtitle1 = R.style.TextAppearance_Subtitle1;
  public static final int TextAppearance_Subtitle2 = R.style.TextAppearance_Subtitle2;
  public static final int TextAppearance_Subtitle2_OnPrimarySurface =
      R.style.TextAppearance_Subtitle2_OnPrimarySurface;
  public static final int TextAppearance_Toolbar_Title = R.style.TextAppearance_Toolbar_Title;
  public static final int Text_Body2_Tag = R.style.Text_Body2_Tag;
  public static final int Text_Body2_Tag_Opinion = R.style.Text_Body2_Tag_Opinion;
  public static final int Text_H5 = R.style.Text_H5;
  public static final int Text_H5_OnPrimarySurface = R.style.Text_H5_OnPrimarySurface;
  public static final int Text_H6 = R.style.Text_H6;

  /**
   * The private constructor stops anyone from creating an instance, because the class only holds
   * constants.
   */
  private StyleIds() {}
}

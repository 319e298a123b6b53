/*
 * Holds int identifiers for color resources as compile-time constants under the 0x7f06 prefix,
 * with no methods or shared state. Values rise with the names sorted by character code. So
 * black_40p (0x7f060027) precedes colorApprove, and textColorPrimary (0x7f06034d) precedes
 * text_color_primary_color_list (0x7f060350) because 'C' sorts before '_'. Many names repeat those
 * in AttrRes2, but the two classes never share a value, so an identifier taken from one cannot
 * stand in for the other.
 */
package app.resources3;

public final class ColorRes2 {
  public static final int black_40p = 0x7f060027;
  /**
   * Value 0x7f060051 differs from AttrRes2.colorApprove (0x7f04013b), so the two fields are not
   * interchangeable even though their names match.
   */
  public static final int colorApprove = 0x7f060051;
  public static final int colorBackground = 0x7f060052;
  public static final int colorDivider = 0x7f060053;
  public static final int colorDividerOnDark = 0x7f060054;
  public static final int colorError = 0x7f060055;
  public static final int colorErrorSurface = 0x7f060056;
  public static final int colorExclusive = 0x7f060057;
  public static final int colorLauncherBackground = 0x7f060058;
  public static final int colorLiveBreaking = 0x7f060059;
  public static final int colorLiveBreakingSurface = 0x7f06005a;
  public static final int colorOnBackground = 0x7f06005b;
  public static final int colorOnError = 0x7f06005c;
  public static final int colorOnPrimary = 0x7f06005d;
  public static final int colorOnPrimarySurfaceSecondary = 0x7f06005e;
  public static final int colorOnSurface = 0x7f06005f;
  public static final int colorOpinion = 0x7f060060;
  public static final int colorPrimary = 0x7f060061;
  public static final int colorPrimaryDark = 0x7f060062;
  public static final int colorPrimaryOnDark = 0x7f060063;
  public static final int colorPrimaryOnSurface = 0x7f060064;
  public static final int colorPrimaryOnly = 0x7f060065;
  public static final int colorPrimarySurfaceVariant = 0x7f060066;
  public static final int colorPrimarySurfaceVariantAlt = 0x7f060067;
  public static final int colorPrimarySurfaceVariantInverse = 0x7f060068;
  public static final int colorPrimaryVariant = 0x7f06006a;
  public static final int colorShadow = 0x7f06006b;
  public static final int colorSurface = 0x7f06006c;
  public static final int colorSurfaceDark = 0x7f06006d;
  public static final int colorSurfaceVariant = 0x7f06006e;
  /**
   * The colorway* fields run consecutively from 0x7f06006f to 0x7f060080, eighteen entries in name
   * order. AttrRes2 also has colorway, colorwayOpinion and colorwaySurface, which have no
   * counterpart in this class.
   */
  public static final int colorwayDefault = 0x7f06006f;
  public static final int colorwayOpinionDefault = 0x7f060070;
  public static final int colorwayOpinionVariantFour = 0x7f060071;
  public static final int colorwayOpinionVariantOne = 0x7f060072;
  public static final int colorwayOpinionVariantThree = 0x7f060073;
  public static final int colorwayOpinionVariantTwo = 0x7f060074;
  public static final int colorwaySurfaceDefault = 0x7f060075;
  public static final int colorwaySurfaceVariantFour = 0x7f060076;
  public static final int colorwaySurfaceVariantOne = 0x7f060077;
  public static final int colorwaySurfaceVariantThree = 0x7f060078;
  public static final int colorwaySurfaceVariantTwo = 0x7f060079;
  public static final int colorwayTeaserLiveDefault = 0x7f06007a;
  public static final int colorwayTeaserLiveVariantOne = 0x7f06007b;
  public static final int colorwayTeaserLiveVariantTwo = 0x7f06007c;
  public static final int colorwayVariantFour = 0x7f06007d;
  public static final int colorwayVariantOne = 0x7f06007e;
  public static final int colorwayVariantThree = 0x7f06007f;
  public static final int colorwayVariantTwo = 0x7f060080;
  /**
   * The podcast* fields sit together between 0x7f060318 and 0x7f06031e because their shared prefix
   * keeps them adjacent in the name order.
   */
  public static final int podcast_bottom_spacing_background = 0x7f060318;
  public static final int podcast_card_duration_bg_color = 0x7f060319;
  public static final int podcast_player_seekbar_bg = 0x7f06031b;
  public static final int podcast_player_seekbar_primary_progress = 0x7f06031c;
  public static final int podcast_player_seekbar_secondary_progress = 0x7f06031d;
  public static final int podcasts_mini_player_tag_text_color = 0x7f06031e;
  public static final int red = 0x7f060329;
  /**
   * The selector_* fields are consecutive, 0x7f060332 to 0x7f060339, one value per name in sorted
   * order.
   */
  public static final int selector_approve = 0x7f060332;
  public static final int selector_colorway_default = 0x7f060333;
  public static final int selector_colorway_variant_one = 0x7f060334;
  public static final int selector_colorway_variant_two = 0x7f060335;
  public static final int selector_opinion = 0x7f060336;
  public static final int selector_outlined_stroke_on_primary_surface = 0x7f060337;
  public static final int selector_primary = 0x7f060338;
  public static final int selector_primary_on_surface = 0x7f060339;
  public static final int semiTransparentGrey = 0x7f06033a;
  /**
   * The camel-case textColor* fields and the snake-case text_color_*_color_list fields are
   * separate entries with distinct values, not aliases of each other.
   */
  public static final int textColorPrimary = 0x7f06034d;
  public static final int textColorSecondary = 0x7f06034e;
  public static final int textColorTertiary = 0x7f06034f;
  public static final int text_color_primary_color_list = 0x7f060350;
  public static final int text_color_secondary_color_list = 0x7f060351;
  public static final int text_color_tertiary_color_list = 0x7f060352;
  public static final int trinity_mirror_apple_color = 0x7f060355;
  /**
   * white_10p, white_38p and white_87p take the consecutive values 0x7f06036b to 0x7f06036d,
   * ordered by the digits in their names.
   */
  public static final int white_10p = 0x7f06036b;
  public static final int white_38p = 0x7f06036c;
  public static final int white_87p = 0x7f06036d;
  /**
   * yellow holds the highest value in this class, 0x7f060373, since its name sorts last.
   */
  public static final int yellow = 0x7f060373;
}

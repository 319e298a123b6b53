/*
 * Holds int identifiers for theme attributes as compile-time constants, with no methods or shared
 * state. Every value shares the 0x7f04 prefix, and the low 16 bits rise in step with the names
 * sorted by character code. For example, colorway (0x016f) follows colorSurfaceVariant (0x0169)
 * because uppercase letters sort before lowercase. Each field is a static final int set from a
 * literal, so Java copies the value into every class that reads it, and a changed value reaches
 * only callers that are recompiled.
 */
package app.resources3;

public final class AttrRes2 {
  /**
   * Same name as ColorRes2.colorApprove but a different value: 0x7f04013b here against 0x7f060051
   * there. The class the field is taken from, not the name, decides which entry is meant.
   */
  public static final int colorApprove = 0x7f04013b;
  public static final int colorErrorSurface = 0x7f040144;
  public static final int colorOnPrimarySurfaceSecondary = 0x7f04014d;
  public static final int colorOpinion = 0x7f040155;
  public static final int colorPrimaryOnDark = 0x7f04015b;
  public static final int colorPrimaryOnSurface = 0x7f04015c;
  public static final int colorPrimarySurfaceVariant = 0x7f04015e;
  public static final int colorPrimarySurfaceVariantAlt = 0x7f04015f;
  public static final int colorPrimarySurfaceVariantInverse = 0x7f040160;
  public static final int colorSurfaceDark = 0x7f040167;
  public static final int colorSurfaceVariant = 0x7f040169;
  /**
   * colorway and the colorway* names after it form one consecutive run from 0x7f04016f to
   * 0x7f040183, each value one step above the last.
   */
  public static final int colorway = 0x7f04016f;
  public static final int colorwayDefault = 0x7f040170;
  public static final int colorwayOpinion = 0x7f040171;
  public static final int colorwayOpinionDefault = 0x7f040172;
  public static final int colorwayOpinionVariantFour = 0x7f040173;
  public static final int colorwayOpinionVariantOne = 0x7f040174;
  public static final int colorwayOpinionVariantThree = 0x7f040175;
  public static final int colorwayOpinionVariantTwo = 0x7f040176;
  public static final int colorwaySurface = 0x7f040177;
  public static final int colorwaySurfaceDefault = 0x7f040178;
  public static final int colorwaySurfaceVariantFour = 0x7f040179;
  public static final int colorwaySurfaceVariantOne = 0x7f04017a;
  public static final int colorwaySurfaceVariantThree = 0x7f04017b;
  public static final int colorwaySurfaceVariantTwo = 0x7f04017c;
  public static final int colorwayTeaserLiveDefault = 0x7f04017d;
  public static final int colorwayTeaserLiveVariantOne = 0x7f04017e;
  public static final int colorwayTeaserLiveVariantTwo = 0x7f04017f;
  public static final int colorwayVariantFour = 0x7f040180;
  public static final int colorwayVariantOne = 0x7f040181;
  public static final int colorwayVariantThree = 0x7f040182;
  public static final int colorwayVariantTwo = 0x7f040183;
  public static final int opinionTagButtonStyle = 0x7f040453;
  public static final int standardTagButtonStyle = 0x7f040516;
  /**
   * The three tagButtonStyleColorway* values are consecutive, 0x7f040564 to 0x7f040566, in the
   * order of their name suffixes.
   */
  public static final int tagButtonStyleColorwayDefault = 0x7f040564;
  public static final int tagButtonStyleColorwayVariantOne = 0x7f040565;
  public static final int tagButtonStyleColorwayVariantTwo = 0x7f040566;
  public static final int textFirst = 0x7f0405a2;
  public static final int textSecond = 0x7f0405b0;
  public static final int textSizeFirst = 0x7f0405b1;
  public static final int textSizeSecond = 0x7f0405b2;
}

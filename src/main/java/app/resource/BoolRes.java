/*
 * Names three boolean-kind resources as compile-time int constants that javac inlines into
 * callers.
 */
package app.resource;

public final class BoolRes {


    public static final int article_detail_blurred_background_enabled = 2131034115;
    public static final int isLeadImageRoundedCornersEnabledForFlavor = 2131034127;
    public static final int isScrimEnabledForFlavor = 2131034128;
}

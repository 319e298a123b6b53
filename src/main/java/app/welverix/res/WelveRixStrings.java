/*
 * Re-exposes string resource ids for the news digest screens as static int fields copied from the
 * R.string entries of the same names. The fields are in alphabetical order, so related strings
 * such as the five ordinal indices are not adjacent.
 */
package app.welverix.res;

public final class WelveRixStrings {
    /**
     * With default_greeting, morning_greeting and evening_greeting this gives four greeting
     * strings.
     */
    public static final int afternoon_greeting = R.string.afternoon_greeting;

    public static final int default_greeting = R.string.default_greeting;

    /**
     * The error button text, description and title strings parallel the btnTryAgain,
     * tvErrorDescription and tvErrorTitle ids in WelveRixIds.
     */
    public static final int error_button_text = R.string.error_button_text;
    public static final int error_description = R.string.error_description;
    public static final int error_title = R.string.error_title;

    public static final int evening_greeting = R.string.evening_greeting;

    /**
     * The ordinal index strings run from first to fifth, one for each numbered teaser id in
     * WelveRixIds.
     */
    public static final int fifth_index = R.string.fifth_index;

    public static final int first_index = R.string.first_index;

    public static final int footer_description = R.string.footer_description;
    public static final int footer_headline = R.string.footer_headline;

    /**
     * forth_index is the fourth ordinal string; the spelling is part of the resource name and has
     * to match R.string exactly.
     */
    public static final int forth_index = R.string.forth_index;

    /**
     * The loading title and description strings pair with the loading view ids in WelveRixIds.
     */
    public static final int loading_description = R.string.loading_description;
    public static final int loading_title = R.string.loading_title;

    public static final int morning_greeting = R.string.morning_greeting;

    public static final int news_digest_title = R.string.news_digest_title;

    public static final int notify_me = R.string.notify_me;

    public static final int second_index = R.string.second_index;

    /**
     * The bookmarked and unbookmarked strings are a pair for the two bookmark states of a teaser.
     */
    public static final int teaser_list_bookmarked = R.string.teaser_list_bookmarked;
    public static final int teaser_list_unbookmarked = R.string.teaser_list_unbookmarked;

    public static final int third_index = R.string.third_index;
}

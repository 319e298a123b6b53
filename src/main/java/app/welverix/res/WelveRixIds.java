/*
 * Re-exposes view ids for the news digest screens as static int fields, each taken from the R.id
 * entry with the same name. R is unqualified and unimported here, so it resolves to the R class in
 * app.welverix.res, not the one in app.discover.res. Field names must stay identical to the
 * resource names they read.
 */
package app.welverix.res;

public final class WelveRixIds {
    public static final int activity_news_digest = R.id.activity_news_digest;

    /**
     * Shares its name with DiscoverIds.appbar, but this field reads R.id.appbar from the
     * app.welverix.res R class.
     */
    public static final int appbar = R.id.appbar;

    public static final int btnNotify = R.id.btnNotify;

    /**
     * The teaser bookmark button id sits beside the teaser_list_bookmarked and
     * teaser_list_unbookmarked strings in WelveRixStrings.
     */
    public static final int btnTeaserBookmark = R.id.btnTeaserBookmark;
    public static final int btnTeaserComment = R.id.btnTeaserComment;

    /**
     * Together with general_error_title, ivWelveRixErrorImage, tvErrorTitle, tvErrorDescription
     * and vError, this is one of six error-state ids in this class.
     */
    public static final int btnTryAgain = R.id.btnTryAgain;

    public static final int clWelveRixTeaser = R.id.clWelveRixTeaser;

    /**
     * Each numbered teaser slot N from 1 to 5 has three ids: a container, a background and an
     * index text; for slot 3 these are clTeaser3IndexContainer, ivTeaser3IndexBackground and
     * tvTeaser3Index.
     */
    public static final int clTeaser1IndexContainer = R.id.clTeaser1IndexContainer;
    public static final int clTeaser2IndexContainer = R.id.clTeaser2IndexContainer;
    public static final int clTeaser3IndexContainer = R.id.clTeaser3IndexContainer;
    public static final int clTeaser4IndexContainer = R.id.clTeaser4IndexContainer;
    public static final int clTeaser5IndexContainer = R.id.clTeaser5IndexContainer;

    public static final int collapsing_toolbar = R.id.collapsing_toolbar;
    public static final int fcvWelveRixFragment = R.id.fcvWelveRixFragment;

    public static final int general_error_title = R.id.general_error_title;
    public static final int ivWelveRixErrorImage = R.id.ivWelveRixErrorImage;
    public static final int ivSummaryImage = R.id.ivSummaryImage;
    public static final int ivTeaser1IndexBackground = R.id.ivTeaser1IndexBackground;
    public static final int ivTeaser2IndexBackground = R.id.ivTeaser2IndexBackground;
    public static final int ivTeaser3IndexBackground = R.id.ivTeaser3IndexBackground;
    public static final int ivTeaser4IndexBackground = R.id.ivTeaser4IndexBackground;
    public static final int ivTeaser5IndexBackground = R.id.ivTeaser5IndexBackground;

    /**
     * An unnumbered index background id exists alongside the five numbered ones, as tvTeaserIndex
     * does alongside tvTeaser1Index to tvTeaser5Index.
     */
    public static final int ivTeaserIndexBackground = R.id.ivTeaserIndexBackground;
    public static final int lavWelveRixLoading = R.id.lavWelveRixLoading;

    /**
     * llLoadindView is written exactly as its R.id entry is spelled; changing the field name alone
     * would be fine, but the R reference must keep that spelling.
     */
    public static final int llLoadindView = R.id.llLoadindView;
    public static final int llSummaryView = R.id.llSummaryView;

    /**
     * With llLoadindView and llSummaryView this gives three ll container ids: loading, summary and
     * welcome.
     */
    public static final int llWelcomeView = R.id.llWelcomeView;
    public static final int news_digest_toolbar = R.id.news_digest_toolbar;
    public static final int rvWelveRix = R.id.rvWelveRix;

    public static final int root = R.id.root;

    public static final int tvErrorDescription = R.id.tvErrorDescription;
    public static final int tvErrorTitle = R.id.tvErrorTitle;
    public static final int tvReadStatus = R.id.tvReadStatus;
    public static final int tvSummaryText = R.id.tvSummaryText;
    /**
     * There are five numbered index text ids, matching the five ordinal index strings in
     * WelveRixStrings.
     */
    public static final int tvTeaser1Index = R.id.tvTeaser1Index;
    public static final int tvTeaser2Index = R.id.tvTeaser2Index;
    public static final int tvTeaser3Index = R.id.tvTeaser3Index;
    public static final int tvTeaser4Index = R.id.tvTeaser4Index;
    public static final int tvTeaser5Index = R.id.tvTeaser5Index;

    /**
     * These teaser ids cover comment count, headline, index, lead text, tag and body text for a
     * single teaser view.
     */
    public static final int tvTeaserCommentsCount = R.id.tvTeaserCommentsCount;
    public static final int tvTeaserHeadline = R.id.tvTeaserHeadline;
    public static final int tvTeaserIndex = R.id.tvTeaserIndex;
    public static final int tvTeaserLeadText = R.id.tvTeaserLeadText;
    public static final int tvTeaserTag = R.id.tvTeaserTag;
    public static final int tvTeaserText = R.id.tvTeaserText;

    public static final int tvWelcome = R.id.tvWelcome;
    public static final int vCenter = R.id.vCenter;
    public static final int vError = R.id.vError;

    public static final int viewImage = R.id.viewImage;
    public static final int viewTeaserSeparator = R.id.viewTeaserSeparator;
}

/*
 * Holds int view ids used to find views in layouts, as static final constants inlined into callers
 * at compile time. A lookup with the wrong id finds a different view or none at all, so each
 * constant must match the id used in the layout.
 */
package app.ids;

/**
 * View ids used in layouts
 */
public final class IdResources {

    /**
     * Container, toolbar and artwork views of the podcast player screen.
     */
    public static final int fcvPodcastPlayerFragment = 2131362400;
    public static final int toolbar = 2131363169;
    public static final int ivMainImage = 2131362549;
    public static final int ivPodcastArt = 2131362554;

    /**
     * Text views for a podcast's flag, title, tag, description, lead, headline, dates and times,
     * plus the list views with their refresh and action button.
     */
    public static final int tvPodcastFlag = 2131363233;
    public static final int tvPodcastTitle = 2131363239;
    public static final int tvPodcastTag = 2131363237;
    public static final int tvPodcastDescription = 2131363231;
    public static final int tvPodcastLeadText = 2131363235;
    public static final int tvPodcastHeadlineText = 2131363234;
    public static final int viewSeparator = 2131363342;
    public static final int tvPodcastPublishedDate = 2131363236;
    public static final int tvPodcastDuration = 2131363232;
    public static final int tvPodcastTimestamp = 2131363238;
    public static final int tvEndTime = 2131363217;
    public static final int gevPodcastsList = 2131362478;
    public static final int rvPodcastsList = 2131362940;
    public static final int srlPodcastsList = 2131363018;
    public static final int ivPodcastFab = 2131362555;

    /**
     * Player transport buttons, the controls container and the progress bar.
     */
    public static final int btnPlayerSeekBackward = 2131362050;
    public static final int btnPlayerSkipPrevious = 2131362053;
    public static final int btnPlayerPlayPause = 2131362049;
    public static final int btnPlayerSkipNext = 2131362052;
    public static final int btnPlayerSeekForward = 2131362051;
    public static final int btnPodcastMedia = 2131362054;
    public static final int viewPlayerControls = 2131363341;
    public static final int pbPlayer = 2131362865;

    /**
     * Seek bar with its start-time label; tvEndTime sits with the podcast text views above.
     */
    public static final int seekbar = 2131362966;
    public static final int tvStartTime = 2131363251;

    public static final int clFragmentContainer = 2131362162;

    /**
     * Mini player card and its artwork, title, artist, play/pause and close views.
     */
    public static final int mcvMiniPlayer = 2131362691;
    public static final int ivMiniPlayerAlbumArt = 2131362550;
    public static final int tvMiniPlayerTitle = 2131363229;
    public static final int tvMiniPlayerArtist = 2131363228;
    public static final int btnMiniPlayerPlayPause = 2131362043;
    public static final int btnMiniPlayerClose = 2131362042;

}

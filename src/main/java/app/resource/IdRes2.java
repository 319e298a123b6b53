/*
 * Gives view-id-kind resources fixed int names, read statically as IdRes2.toolbar and the like.
 * Each is a static final int with a literal value, which makes it a constant expression: javac
 * inlines it, and it can serve as a switch case label. Values rise strictly down the file from
 * 2131361939 to 2131363381, so no two names here collide. The numbering has gaps of varying size,
 * so ids must be looked up by name rather than computed from a neighbour.
 */
package app.resource;

/**
 * Declared final so it cannot be subclassed, and every member is static, so it is used without
 * creating an instance.
 */
public final class IdRes2 {


    /**
     * Lowest value in this class. The mixed spellings that follow, snake_case names beside
     * prefixed camelCase ones, must be used exactly as written, since references bind to the field
     * name.
     */
    public static final int article_WebView_RelativeLayout = 2131361939;
    public static final int article_content_factbox_affiliate = 2131361940;
    public static final int article_content_factbox_body = 2131361941;
    public static final int article_content_factbox_sponsorship = 2131361942;
    public static final int article_content_factbox_title = 2131361943;
    public static final int article_detail_bottom_navigation = 2131361944;
    public static final int article_detail_bottom_toolbar_bookmarks = 2131361945;
    public static final int article_detail_bottom_toolbar_comments = 2131361946;
    /**
     * Starts with the same words as LayoutRes2.article_detail_bottom_toolbar_item, but the two
     * values, 2131361947 and 2131558446, lie in different bands, so one cannot stand in for the
     * other.
     */
    public static final int article_detail_bottom_toolbar_item_icon = 2131361947;
    public static final int article_detail_bottom_toolbar_item_label = 2131361948;
    public static final int article_detail_bottom_toolbar_share = 2131361949;
    public static final int article_detail_bottom_toolbar_text_resize = 2131361950;
    public static final int article_lead_media_author = 2131361951;
    public static final int article_lead_media_author_image = 2131361952;
    public static final int article_lead_media_author_job_title = 2131361953;
    public static final int article_lead_media_author_name = 2131361954;
    public static final int article_lead_media_heading = 2131361955;
    public static final int article_lead_media_image_icon = 2131361956;
    public static final int article_lead_media_image_view = 2131361957;
    public static final int article_lead_media_lead_text = 2131361958;
    public static final int article_lead_media_left_guideline = 2131361959;
    public static final int article_lead_media_opinion_background = 2131361960;
    public static final int article_lead_media_right_guideline = 2131361961;
    public static final int article_lead_media_separator = 2131361962;
    public static final int article_lead_media_timestamp = 2131361963;
    public static final int article_loading_ProgressBar = 2131361964;
    public static final int article_loading_dialog_TextView = 2131361965;
    /**
     * Numbering skips from 2131361965 on the line above to 2131361971 here, a gap of six rather
     * than one.
     */
    public static final int author_bio_progress_bar = 2131361971;
    public static final int author_bio_textView = 2131361972;
    public static final int author_follow_button = 2131361973;
    public static final int author_follow_checkbox = 2131361974;
    public static final int author_imageView = 2131361975;
    public static final int author_name_textView = 2131361976;
    public static final int authors_label_textView = 2131361977;
    public static final int authors_list_container = 2131361978;
    public static final int barrierCover = 2131361987;
    public static final int barrierOverFlowingView = 2131361988;
    /**
     * A larger jump: from barrierOverFlowingView at 2131361988 to 2131362067 here, a difference of
     * 79, so position in the file gives no fixed step between values.
     */
    public static final int btnSubscription = 2131362067;
    public static final int btnWebErrorRefresh = 2131362080;
    public static final int btvArticleDetail = 2131362082;
    public static final int clArticleDetail = 2131362159;
    public static final int clArticleDetailNoContent = 2131362160;
    public static final int clWelveRixToolbar = 2131362165;
    public static final int comments_count_bottom_separator = 2131362196;
    public static final int comments_count_button = 2131362197;
    public static final int comments_count_textView = 2131362198;
    public static final int comments_count_top_separator = 2131362199;
    public static final int coolArticleDetail = 2131362245;
    public static final int divArticleMore = 2131362298;
    public static final int divArticleMoreTop = 2131362299;
    public static final int fabArticleDetail = 2131362390;
    public static final int fblArticleMoreTags = 2131362394;
    public static final int fcvPuzzleArticleFragment = 2131362401;
    public static final int flArticleDetailAd = 2131362420;
    public static final int flArticleDetailComments = 2131362421;
    public static final int flArticleDetailRoot = 2131362422;
    public static final int flArticleDetailSingle = 2131362423;
    public static final int flLeadMediaTag = 2131362424;
    /**
     * 2131362425 is skipped between flLeadMediaTag (2131362424) and this field (2131362426), and
     * no name in this class maps to it.
     */
    public static final int flMelsadex = 2131362426;
    public static final int gevComments = 2131362476;
    public static final int includeImageContentCaption = 2131362518;
    public static final int instagram_webview = 2131362525;
    public static final int ivBackArrow = 2131362530;
    public static final int ivCover = 2131362534;
    public static final int ivCoverBlurred = 2131362535;
    public static final int ivCoverIcon = 2131362536;
    public static final int ivCoverShareIcon = 2131362537;
    public static final int ivCoverVertical = 2131362538;
    public static final int ivOverFlowing = 2131362553;
    public static final int ivTeaserIndexBackground = 2131362566;
    public static final int ivWebError = 2131362571;
    public static final int lblArticleLeadAffiliate = 2131362590;
    public static final int lblArticleLeadDuration = 2131362591;
    public static final int lblArticleLeadMediaLive = 2131362592;
    public static final int lblArticleLeadMediaSubType = 2131362593;
    public static final int lblArticleLeadMegaphone = 2131362594;
    public static final int lblArticleMoreTagsTitle = 2131362595;
    public static final int lblContentNotAvailable = 2131362600;
    public static final int lblImageContentCaption = 2131362601;
    public static final int lblImageContentCredit = 2131362602;
    public static final int lblOverFlowingFullWidth = 2131362603;
    public static final int lblWebEmbeddedContentTitle = 2131362611;
    public static final int llArticleDetailBottomContainer = 2131362627;
    public static final int llArticleDetailNoContent = 2131362628;
    public static final int llLiveEventProgressBar = 2131362632;
    public static final int llOverFlowingParagraphs = 2131362639;
    public static final int llTaboolaFeedItem = 2131362644;
    /**
     * The four pb-prefixed names take 2131362858, 2131362859, 2131362861 and 2131362863, so even
     * neighbours in one group differ by one or two.
     */
    public static final int pbArticleDetailExternalLoading = 2131362858;
    public static final int pbArticleDetailWebView = 2131362859;
    public static final int pbComments = 2131362861;
    public static final int pbLoading = 2131362863;
    public static final int rvArticleDetail = 2131362934;
    public static final int taboola_ad_icon = 2131363061;
    /**
     * A field with this same name sits in DrawableRes2 with value 2131231645, so a reference must
     * be qualified with its class, since the bare name alone does not say which number is meant.
     */
    public static final int taboola_shadow_top = 2131363062;
    public static final int taboola_sponsored_text = 2131363063;
    public static final int taboola_title = 2131363064;
    public static final int tbArticleDetail = 2131363078;
    public static final int text_size_seekbar = 2131363137;
    /**
     * The generic name toolbar and tbArticleDetail (2131363078) are separate ids with different
     * values, so they are not interchangeable.
     */
    public static final int toolbar = 2131363169;
    public static final int tvTeaserIndex = 2131363268;
    public static final int tvWebError = 2131363276;
    public static final int vArticleLeadAffiliate = 2131363315;
    public static final int viewNoConnection = 2131363340;
    public static final int vpArticleDetail = 2131363353;
    public static final int webViewArticleDetail = 2131363359;
    public static final int webViewLiveEvent = 2131363360;
    public static final int web_embedded_button = 2131363361;
    public static final int wvComments = 2131363373;
    public static final int wvPuzzle = 2131363375;
    /**
     * Highest value in the class. The range from 2131361939 up to here spans 1442 numbers but this
     * class declares only 110 names, so most numbers in the band belong to no field here.
     */
    public static final int youtube_thumbnail_view = 2131363381;
}

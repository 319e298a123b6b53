/*
 * Re-exposes layout ids for the news digest screens as static int fields copied from the R.layout
 * entries of the same names in app.welverix.res.
 */
package app.welverix.res;

public final class WelveRixLayouts {
    public static final int activity_welverix = R.layout.activity_welverix;

    public static final int fragment_welverix = R.layout.fragment_welverix;

    /**
     * Six view_news_digest layouts follow: app bar, error, footer, summary, summary image and
     * teaser.
     */
    public static final int view_news_digest_app_bar = R.layout.view_news_digest_app_bar;

    public static final int view_news_digest_error = R.layout.view_news_digest_error;

    public static final int view_news_digest_footer = R.layout.view_news_digest_footer;
    public static final int view_news_digest_summary = R.layout.view_news_digest_summary;
    public static final int view_news_digest_summary_image = R.layout.view_news_digest_summary_image;

    public static final int view_news_digest_teaser = R.layout.view_news_digest_teaser;
}

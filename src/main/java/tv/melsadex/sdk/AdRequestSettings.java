package tv.melsadex.sdk;

/** The settings of one ad request (see AdSettingsMapper). */
public class AdRequestSettings {
    public static final String TAG = "AdRequestSettings";

    /** The address of the page that shows the ad. */
    public String pageUrl;
}

package tv.melsadex.sdk;

import tv.melsadex.sdk.utils.userConsent.TCFVersion;

/** The settings of a placement, sent with each ad request (see AdSettingsMapper). */
public class AdPlacementSettings {
    public static final String TAG = "AdPlacementSettings";

    public boolean debugModeEnabled;
    /** The user's consent string, read under the TCF version below. */
    public String consent;
    public TCFVersion tcfVersion;
}

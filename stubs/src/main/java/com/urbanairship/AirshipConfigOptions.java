// Stands in for the Airship SDK (com.urbanairship, not served by any registry): only the members this app's code calls.
package com.urbanairship;

/** The settings the app hands to {@link UAirship#I}; the builder keeps what each call is given. */
public class AirshipConfigOptions {

    public final String appKey;
    public final String appSecret;
    public final String tagline;
    public final String brandName;
    public final boolean darkTheme;
    public final int iconRes;
    public final int accentColor;
    public final String[] patternsA;
    public final String[] patternsZ;

    private AirshipConfigOptions(Builder b) {
        appKey = b.appKey;
        appSecret = b.appSecret;
        tagline = b.tagline;
        brandName = b.brandName;
        darkTheme = b.darkTheme;
        iconRes = b.iconRes;
        accentColor = b.accentColor;
        patternsA = b.patternsA;
        patternsZ = b.patternsZ;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private String appKey;
        private String appSecret;
        private String tagline;
        private String brandName;
        private boolean darkTheme;
        private int iconRes;
        private int accentColor;
        private String[] patternsA = new String[0];
        private String[] patternsZ = new String[0];

        public Builder e0(String appKey) { this.appKey = appKey; return this; }
        public Builder f0(String appSecret) { this.appSecret = appSecret; return this; }
        public Builder r0(String tagline) { this.tagline = tagline; return this; }
        public Builder s0(String brandName) { this.brandName = brandName; return this; }
        public Builder l0(boolean darkTheme) { this.darkTheme = darkTheme; return this; }
        public Builder p0(int iconRes) { this.iconRes = iconRes; return this; }
        public Builder n0(int accentColor) { this.accentColor = accentColor; return this; }
        public Builder A0(String[] patterns) { this.patternsA = patterns; return this; }
        public Builder z0(String[] patterns) { this.patternsZ = patterns; return this; }

        public AirshipConfigOptions build() {
            return new AirshipConfigOptions(this);
        }
    }
}

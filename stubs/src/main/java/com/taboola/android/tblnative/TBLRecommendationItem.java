/*
 * Stands in for the Taboola native SDK's recommendation item (com.taboola.android.tblnative, not
 * served): one recommended page, with only what the article page reads, its data (title, url,
 * thumbnail, branding) as the recommendations answer of the news server stand-in gives it.
 */
package com.taboola.android.tblnative;

import java.util.HashMap;
import java.util.Map;

public class TBLRecommendationItem {
    private final HashMap<String, String> extraData;

    public TBLRecommendationItem(Map<String, String> extraData) {
        this.extraData = new HashMap<>(extraData);
    }

    public HashMap<String, String> getExtraDataMap() {
        return extraData;
    }
}

/*
 * Stands in for the Taboola native SDK's placement (com.taboola.android.tblnative, not served):
 * a named group of recommendation items.
 */
package com.taboola.android.tblnative;

import java.util.ArrayList;
import java.util.List;

public class TBLPlacement {
    private final String name;
    private final ArrayList<TBLRecommendationItem> items;

    public TBLPlacement(String name, List<TBLRecommendationItem> items) {
        this.name = name;
        this.items = new ArrayList<>(items);
    }

    public String getName() {
        return name;
    }

    public ArrayList<TBLRecommendationItem> getItems() {
        return items;
    }
}

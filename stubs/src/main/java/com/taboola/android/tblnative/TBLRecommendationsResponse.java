/*
 * Stands in for the Taboola native SDK's recommendations response (com.taboola.android.tblnative,
 * not served): the placements of one request, by name, in the order they came. fromJson reads the
 * recommendations answer of the news server stand-in: {"placements": {name: {"items": [{...}]}}}.
 */
package com.taboola.android.tblnative;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TBLRecommendationsResponse {
    private final LinkedHashMap<String, TBLPlacement> placements;

    public TBLRecommendationsResponse(Map<String, TBLPlacement> placements) {
        this.placements = new LinkedHashMap<>(placements);
    }

    public Map<String, TBLPlacement> getPlacementsMap() {
        return placements;
    }

    public static TBLRecommendationsResponse fromJson(String json) {
        Map<String, TBLPlacement> placements = new LinkedHashMap<>();
        JsonObject all = JsonParser.parseString(json).getAsJsonObject().getAsJsonObject("placements");
        for (Map.Entry<String, JsonElement> placement : all.entrySet()) {
            List<TBLRecommendationItem> items = new ArrayList<>();
            for (JsonElement item : placement.getValue().getAsJsonObject().getAsJsonArray("items")) {
                Map<String, String> data = new HashMap<>();
                for (Map.Entry<String, JsonElement> field : item.getAsJsonObject().entrySet()) {
                    data.put(field.getKey(), field.getValue().getAsString());
                }
                items.add(new TBLRecommendationItem(data));
            }
            placements.put(placement.getKey(), new TBLPlacement(placement.getKey(), items));
        }
        return new TBLRecommendationsResponse(placements);
    }
}

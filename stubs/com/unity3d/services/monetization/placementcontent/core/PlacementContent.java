// Stand-in for Unity Ads 3.x Monetization's PlacementContent: what a placement holds, named by its
// type ("SHOW_AD" for an ad that can be shown).
package com.unity3d.services.monetization.placementcontent.core;

public class PlacementContent {
    private final String placementId;
    private final String type;

    public PlacementContent(String placementId, String type) {
        this.placementId = placementId;
        this.type = type;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getType() {
        return type;
    }
}

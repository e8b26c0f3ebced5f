/*
 * Names one property that rewards belong to, parsed from its propertyId and propertyName keys.
 */
package com.lorlatia.gtp.common.models;

import com.google.gson.annotations.SerializedName;
import com.lorlatia.gtp.common.App;

public class RewardProperty {

    @SerializedName("propertyId")
    public String propertyId;

    @SerializedName("propertyName")
    public String propertyName;

    public RewardProperty() {

    }

    /**
     * Returns only the rewards base URL, without adding this property's id.
     */
    public String getImageUrl() {
        return App.getInstance().bbeClient.URLS.REWARDS_URL;
    }


}

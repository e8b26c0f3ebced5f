/*
 * Pairs a sorting rule name with a priority string and orders rules by that priority when sorted.
 */
package com.lorlatia.gtp.common.models;

import com.google.gson.annotations.SerializedName;
import com.lorlatia.gtp.common.App;

public class RewardSortingRules implements Comparable<RewardSortingRules> {

    @SerializedName("name")
    public String ruleName;

    @SerializedName("priority")
    public String rulePriority;

    public RewardSortingRules() {

    }

    public String getImageUrl() {
        return App.getInstance().bbeClient.URLS.REWARDS_URL;
    }

    public String getRuleName() {
        return ruleName;
    }

    public String getRulePriority() {
        return rulePriority;
    }

    @Override
    public int compareTo(RewardSortingRules o) {
        return Integer.parseInt(this.rulePriority) - Integer.parseInt(o.rulePriority);
    }
}

/*
 * Gson model of one version rule, holding a minimum version, the action to take, a link and a
 * popup id; Versions reads these rules.
 */
package com.lorlatia.gtp.common.models;

import com.google.gson.annotations.SerializedName;

public class Version {
    @SerializedName("minVersion")
    public String minVersion;
    @SerializedName("action")
    public String action;
    @SerializedName("link")
    public String link;
    @SerializedName("popupID")
    public String popupID;
}

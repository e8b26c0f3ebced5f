/*
 * Holds guest login results read from the JSON keys 0, 1 and 2 as session, player and property
 * IDs.
 */
package com.lorlatia.gtp.common.models;

import com.google.gson.annotations.SerializedName;

public class GuestLoginAuthStatus {
    @SerializedName("0")
    public String sessionID;

    @SerializedName("1")
    public String playerID;

    @SerializedName("2")
    public String propertyID;
}

/*
 * Holds the profile response: a success flag and message as text, the member level as text, and
 * the player's balances decoded as a PlayerBalances.
 */
package com.lorlatia.gtp.common.models;

import com.google.gson.annotations.SerializedName;

// {"null":"{"success":"true","msg":"","memberLevel":"3","balances":[{"name":"GBP","currency":"GBP","ok":"yes","msg":"","balance":"92030","displayName":"GBP"},{"name":"GC","currency":"GC","ok":"yes","msg":"","balance":"18984290","displayName":"GC"},{"name":"LogitechPoints","currency":"Points","ok":"yes","msg":"","balance":"0","displayName":"LogitechPoints"},{"name":"LogitechPointsValue","currency":"Points","ok":"yes","msg":"","balance":"0","displayName":"LogitechPointsValue"},{"name":"SC","currency":"SC","ok":"yes","msg":"","balance":"73394","displayName":"SC"},{"name":"Sticker","currency":"Sticker","ok":"yes","msg":"","balance":"90","displayName":"Sticker"},{"name":"Upgrade","currency":"USD","ok":"yes","msg":"","balance":"0","displayName":"Credit Card Only"}]}"}

public class PlayerProfileInfo
{
    @SerializedName("success")
    public String success;

    @SerializedName("msg")
    public String msg;

    @SerializedName("balances")
    public PlayerBalances balances;

    @SerializedName("memberLevel")
    public String memberLevel;

    /**
     * Reports success when the text contains "true", as in the sample's "true". A null success
     * makes this throw NullPointerException, so call it only once a response has filled the field.
     */
    public boolean profileLoaded() { return success.contains("true"); }
}

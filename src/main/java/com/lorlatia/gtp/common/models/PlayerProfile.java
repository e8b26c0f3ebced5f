/*
 * Holds the player's account profile and turns its yes/no text flags into booleans.
 */
package com.lorlatia.gtp.common.models;

import com.google.gson.annotations.SerializedName;

public class PlayerProfile
{
    @SerializedName("playerId")
    public String playerId;

    @SerializedName("email")
    public String email;

    @SerializedName("emailOptIn")
    public String emailOptIn;

    @SerializedName("canPlayerChangeEmail")
    private String canPlayerChangeEmail;

    @SerializedName("canPlayerChangePassword")
    private String canPlayerChangePassword;

    /**
     * Each of these getters tests contains("yes"), so any text holding yes counts as true. The
     * field must be non-null, or the call throws NullPointerException.
     */
    public boolean canPlayerChangeEmail() { return canPlayerChangeEmail.contains("yes"); }
    public boolean getCanPlayerChangePassword() { return canPlayerChangePassword.contains("yes"); }
    public boolean hasPlayerOptedInForEmail() { return emailOptIn.contains("yes"); }
}

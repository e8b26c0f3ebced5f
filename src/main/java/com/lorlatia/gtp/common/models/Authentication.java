/*
 * Gson model holding an access token and a refresh token, read from the JSON keys "0" and "1"
 * rather than from named keys.
 */
package com.lorlatia.gtp.common.models;

import com.google.gson.annotations.SerializedName;

public class Authentication
{
    @SerializedName("0")
    public String accessToken;

    @SerializedName("1")
    public String refreshToken;

    public Authentication()
    {
    }
}

/*
 * Raw KYC done flag and result strings for a property. The fields are protected, so CasinoProperty
 * in the same package reads and writes them directly.
 */
package com.lorlatia.gtp.common.models;

import com.google.gson.annotations.SerializedName;

public class CasinoPropertyKycInfo
{
    @SerializedName("iskyocdone")
    protected String iskyocdone;

    @SerializedName("kyoresult")
    protected String kyoresult;

}

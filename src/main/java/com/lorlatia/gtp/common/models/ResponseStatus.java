/*
 * Holds a generic success flag, message and error fields. success defaults to true when the
 * response omits it.
 */
package com.lorlatia.gtp.common.models;

import com.google.gson.annotations.SerializedName;

public class ResponseStatus
{
    @SerializedName("success")
    public boolean success = true;

    @SerializedName("msg")
    public String successMessage;

    @SerializedName("error")
    public String errorMessage;

    @SerializedName("error_code")
    public String errorCode;
}

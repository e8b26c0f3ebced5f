/*
 * Holds a status reply with a success flag, an in-progress state, the user status and either a
 * message or error details.
 */
package com.lorlatia.gtp.common.models;

import com.google.gson.annotations.SerializedName;

public class StatusResponse {
    @SerializedName("success")
    public boolean success;

    @SerializedName("inprogress")
    public String inProgress;

    @SerializedName("userStatus")
    public String userStatus;

    @SerializedName("msg")
    public String successMessage;

    @SerializedName("error")
    public String errorMessage;

    @SerializedName("error_code")
    public String errorCode;

    /**
     * True when the lower-cased value contains "true", so "TRUE" and "True" both count; inProgress
     * must be non-null.
     */
    public boolean isInProgress() {
        return inProgress.toLowerCase().contains("true");
    }
}

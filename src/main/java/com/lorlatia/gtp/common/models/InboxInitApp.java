/*
 * Carries the inbox notification count, read as text from the notifications key.
 */
package com.lorlatia.gtp.common.models;

import com.google.gson.annotations.SerializedName;

public class InboxInitApp {

    @SerializedName("notifications")
    public String inboxNumberOfNotifications;
}

package com.lorlatia.gtp.common.models;

import com.google.gson.annotations.SerializedName;

/**
 * One inbox tab as sent by the server. Its string flags hold "yes" for true.
 */
public class MessageInboxCategory
{
    @SerializedName("ic_id")
    public int id;                    // category id

    @SerializedName("name")
    public String categoryTitle;

    @SerializedName("icon")
    public String icon;               // name of icon to use for this category

    @SerializedName("order")
    public int order;                 // the order in which the category should be displayed

    @SerializedName("canOpenMessages")
    public String canOpenMessages;    // "yes" if messages in this category can be opened to view message details

    @SerializedName("highlighted")
    public String isDefaultSelected;  // "yes" means tab will be selected by default

    public boolean getIsDefaultSelected() { return (isDefaultSelected == null) ? false : (isDefaultSelected.equals("yes")); }

    /**
     * A missing flag counts as false, and so does any value other than exactly "yes".
     */
    public boolean getCanOpenMessages() { return (canOpenMessages == null) ? false : (canOpenMessages.equals("yes")); }
}

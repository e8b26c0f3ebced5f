/*
 * Holds the number of available videos, read from the JSON key "video".
 */
package com.lorlatia.gtp.common.models;

import com.google.gson.annotations.SerializedName;

public class CheckInventory
{
    @SerializedName("video")
    public int availableVideos;

    public CheckInventory()
    {
    }
}

/*
 * Holds the 'in' section: the number of available videos.
 */
package com.lorlatia.gtp.common.models;

import com.google.gson.annotations.SerializedName;

public class Inventory {

    /*
        "in": {
		    "video": 10
	    }
     */

    @SerializedName("video")
    public int video;


}

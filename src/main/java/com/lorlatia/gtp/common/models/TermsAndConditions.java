/*
 * Tracks whether the loyalty, property and app terms have updates, each held as a yes/no string
 * from JSON.
 */
package com.lorlatia.gtp.common.models;

import com.google.gson.annotations.SerializedName;

public class TermsAndConditions {

    @SerializedName("loyalty")
    private String loyalty;

    @SerializedName("property")
    private String property;

    @SerializedName("app")
    private String app;

    /**
     * Each check looks for "yes" case-sensitively and needs its field non-null.
     */
    public boolean updatedAppTOS() {
        return app.contains("yes");
    }

    public boolean updatedPropertyTOS() {
        return property.contains("yes");
    }

    public boolean updatedLoyalyTOS() {
        return loyalty.contains("yes");
    }

    /**
     * Sets all three to "no", so every check returns false until new values arrive.
     */
    public void reset() {
        loyalty = "no";
        property = "no";
        app = "no";
    }

    public void setUpdateAppTOS(String state) {
        this.app = state;
    }
}

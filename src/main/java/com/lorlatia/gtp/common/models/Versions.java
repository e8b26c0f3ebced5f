/*
 * List of version rules that judges the running app version against each rule's minimum. Rules
 * whose action is "should" mark an optional upgrade and "must" a required one, matched
 * case-insensitively. When the app is below a matching rule's minimum, urlToLink is set to that
 * rule's link, so the last matching rule wins. Once an optional prompt has been shown,
 * setOptionalUpgradeShown drops every "should" rule so later optional checks return false.
 */
package com.lorlatia.gtp.common.models;

import com.lorlatia.gtp.common.App;

import java.util.ArrayList;
import java.util.Iterator;

public class Versions extends ArrayList<Version> {
    /**
     * Set as a side effect by isUpdateOptional and isUpdateRequired; meaningful only after one of
     * them returns true.
     */
    public String urlToLink;

    public Versions() {

    }

    public void setOptionalUpgradeShown() {
        if (size() <= 0) {
            return;
        }
        Iterator<Version> iterator = iterator();
        while (iterator.hasNext()) {
            Version update = iterator.next();
            if (update.action.toLowerCase().contentEquals("should")) {
                // Removing through the iterator lets the list shrink during the loop without a
                // ConcurrentModificationException.
                iterator.remove();
            }
        }
    }


    public boolean isUpdateOptional() {
        if (size() <= 0)
            return false;
        boolean toReturn = false;
        for (Version update : this) {
            if (update.action.toLowerCase().contentEquals("should")) {
                if (compareVersion(getVersionName(), update.minVersion) < 0) {
                    urlToLink = update.link;
                    toReturn = true;
                }
            }
        }
        return toReturn;
    }

    public boolean isUpdateRequired() {
        if (size() <= 0)
            return false;
        boolean toReturn = false;
        for (Version update : this) {
            if (update.action.toLowerCase().contentEquals("must")) {
                if (compareVersion(getVersionName(), update.minVersion) < 0) {
                    urlToLink = update.link;
                    toReturn = true;
                }
            }
        }
        return toReturn;
    }

    private String getVersionName() {
        return App.getInstance().bbeClient.getAppDataManager().getCurrentVersion();
    }

    /**
     * Compares dot-separated parts as integers from left to right, treating missing parts as zero,
     * and returns -1, 0 or 1. For example, "1.2" against "1.2.0" gives 0, "1.10" against "1.9"
     * gives 1, and "1.2" against "1.2.1" gives -1. A non-numeric part throws
     * NumberFormatException.
     */
    public int compareVersion(String version1, String version2) {
        String[] numbersVersion1 = version1.split("\\.");
        String[] numbersVersion2 = version2.split("\\.");

        int i = 0;
        while (i < numbersVersion1.length || i < numbersVersion2.length) {
            if (i < numbersVersion1.length && i < numbersVersion2.length) {
                if (Integer.parseInt(numbersVersion1[i]) < Integer.parseInt(numbersVersion2[i])) {
                    return -1;
                } else if (Integer.parseInt(numbersVersion1[i]) > Integer.parseInt(numbersVersion2[i])) {
                    return 1;
                }
            } else if (i < numbersVersion1.length) {
                if (Integer.parseInt(numbersVersion1[i]) != 0) {
                    return 1;
                }
            } else if (i < numbersVersion2.length) {
                if (Integer.parseInt(numbersVersion2[i]) != 0) {
                    return -1;
                }
            }

            i++;
        }
        return 0;
    }
}

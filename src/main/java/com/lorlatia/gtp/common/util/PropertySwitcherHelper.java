/*
 * Looks up Android resource ids by name at runtime through Resources.getIdentifier on the App
 * singleton's package. A single name can select a variant tied to the organization and casino
 * property stored in App's shared preferences. GetResourceID tries the variant first and then the
 * plain name. The per-type Get... wrappers retry through the Find... methods, and for drawables
 * these fall back to a resource named "transparent". Sounds add one step: the given id names a
 * string resource whose text is the raw audio name, with a silence clip as the last resort. A
 * result of 0 means nothing was found.
 */
package com.lorlatia.gtp.common.util;

import android.util.Log;

import com.lorlatia.gtp.common.App;

public class PropertySwitcherHelper
{
    private final int APP_ID = 0;

    /**
     * Two-step lookup: audioID is first resolved as a string resource whose text is the raw
     * resource name. If that string does not exist, getIdentifier returns 0, getString throws, and
     * the name becomes "sfx_silence".
     */
    public static int GetSoundResourceID(String audioID)
    {
        String resourceName;
        try
        {
            int resID = App.getInstance().getResources().getIdentifier(audioID,
                    "string", App.getInstance().getPackageName());
            resourceName = App.getInstance().getResources().getString(resID);
        }
        catch (Exception e)
        {
            // Couldn't find a match.
            Log.d("Foxwoods", "Unable to find audio resource " + audioID + ". Defaulting to silence.mp3");
            resourceName = "sfx_silence";
        }

        int value = 0;
        // An empty string value falls back to treating audioID itself as the raw name.
        if (!resourceName.isEmpty())
        {
            value = GetResourceID(resourceName, "raw");
        }
        else
        {
            value = GetResourceID(audioID, "raw");
        }

        // Any raw lookup that yields 0 ends at the silence clip, and the result is still 0 if that
        // clip is not packaged.
        if (value <= 0)
        {
            Log.d("Foxwoods", "Unable to find audio resource " + audioID + ". Defaulting to silence.mp3");
            value = GetResourceID("sfx_silence", "raw");
        }

        return value;
    }

    /**
     * Unlike GetResourceID, ignores the organization and property suffix. It only logs on failure
     * and still returns 0.
     */
    public static int FindDefaultRawResourceID(String defaultID)
    {
        String packageName = App.getInstance().getPackageName();
        int resID = App.getInstance().getResources().getIdentifier(defaultID, "raw", packageName);

        if (resID <= 0)
        {
            Log.e("Foxwoods", "Unable to find default resource " + defaultID);
        }

        return resID;
    }

    public static int GetDrawableResourceID(String idName)
    {
        int resourceID = GetResourceID(idName, "drawable");

        // The retry looks up the same plain name GetResourceID already tried as its second step.
        // Its result differs only through the logging and, for drawables, the transparent
        // substitute.
        if (resourceID <= 0) {

            resourceID = FindDefaultDrawableResourceID(idName);
        }

        return resourceID;
    }

    public static int FindDefaultDrawableResourceID(String defaultID)
    {
        String packageName = App.getInstance().getPackageName();
        int resID = App.getInstance().getResources().getIdentifier(defaultID, "drawable", packageName);

        // Drawables alone get a last-resort substitute: the "transparent" drawable's id, which is
        // itself 0 if that drawable is absent.
        if (resID <= 0)
        {
            Log.e("Foxwoods", "FindDefaultDrawableResourceID: Unable to find default resource " + defaultID);

            resID = App.getInstance().getResources().getIdentifier("transparent", "drawable", packageName);
        }

        return resID;
    }

    public static int FindDefaultLayoutResourceID(String defaultID)
    {
        String packageName = App.getInstance().getPackageName();
        int resID = App.getInstance().getResources().getIdentifier(defaultID, "layout", packageName);

        if (resID <= 0)
        {
            Log.e("Foxwoods", "Unable to find default resource " + defaultID);
        }

        return resID;
    }

    public static int GetLayoutResourceID(String idName)
    {
        int resourceID = GetResourceID(idName, "layout");

        if (resourceID <= 0) {
            resourceID = FindDefaultLayoutResourceID(idName);
        }

        return resourceID;
    }

    public static int GetStyleResourceID(String idName)
    {
        int resourceID = GetResourceID(idName, "style");

        if (resourceID <= 0) {

            resourceID = FindDefaultStyleResourceID(idName);
        }

        return resourceID;
    }

    public static int FindDefaultStyleResourceID(String defaultID)
    {
        String packageName = App.getInstance().getPackageName();
        int resID = App.getInstance().getResources().getIdentifier(defaultID, "style", packageName);

        return resID;
    }

    public static int GetColorResourceID(String idName)
    {
        int resourceID = GetResourceID(idName, "color");

        if (resourceID <= 0) {

            resourceID = FindDefaultColorResourceID(idName);
        }

        return resourceID;
    }

    /**
     * Returns a color resource id, not an ARGB value. Only a result of exactly 0, which
     * getIdentifier uses for "not found", triggers the retry.
     */
    public static int GetColor(String idName)
    {
        int resourceID = GetResourceID(idName, "color");

        if (resourceID == 0) {

            resourceID = FindDefaultColorResourceID(idName);
        }

        return resourceID;
    }

    public static int FindDefaultColorResourceID(String defaultID)
    {
        String packageName = App.getInstance().getPackageName();
        int resID = App.getInstance().getResources().getIdentifier(defaultID, "color", packageName);

        if (resID <= 0)
        {
            Log.e("Foxwoods", "Unable to find default resource!");
        }

        return resID;
    }

    public static int GetResourceID(String idName, String type)
    {
        int resourceID;
        // For example, idName "logo" with organization "a" and property "b" tries "logo_a_b"
        // first, then "logo" if that misses.
        String resourceName = idName
                + "_" + App.getInstance().sharedPreferences.getDefaultOrganization()
                + "_" + App.getInstance().sharedPreferences.getDefaultCasinoProperty();

        // Prefer a resource suffixed with the default organization and casino property,
        // falling back to the plain name.

        String packageName = App.getInstance().getPackageName();
        resourceID = App.getInstance().getResources().getIdentifier(resourceName, type, packageName);

        if (resourceID <= 0) {
            resourceID = App.getInstance().getResources().getIdentifier(idName, type, packageName);
        }

        return resourceID;
    }
}

/*
 * Static lookups tied to the selected casino: two fixed maps keyed by the casino strings "1" and
 * "2", a layout-name getter, and a reader of the current casino from the app's shared preferences.
 */
package com.lorlatia.gtp.common.util;

import com.lorlatia.gtp.common.App;
import com.lorlatia.gtp.common.data.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * Contains the functions that will need the correct property items
 */
public class CasinoSelector
{
    private static final Map<String, String> LobbyFragmentLayoutNameSGA;

    static
    {
        Map<String, String> aMap = new HashMap<>();
        // Both casino keys map to the same layout name.
        aMap.put("1", "fragment_lobby");
        aMap.put("2", "fragment_lobby");
        LobbyFragmentLayoutNameSGA = aMap;
    }

    private static final Map<String, String> LobbyFragmentClassHRI;

    static
    {
        Map<String, String> aMap = new HashMap<>();
        aMap.put("1", "LobbyFragmentHRIGeneric");
        aMap.put("2", "LobbyFragmentPropertyOne");
        LobbyFragmentClassHRI = aMap;
    }

    /**
     * Returns 0 whatever the casino.
     */
    public static int GetLobbyFragmentLayoutName()
    {
        return 0;
    }


    /**
     * We look into shared preferences to find current casino
     */
    public static int GetCurrentCasino()
    {
        // A new preferences wrapper over the application's base context is built on each call.
        SharedPreferences prefs = new SharedPreferences(App.getInstance().getBaseContext());
        // The stored default casino property is converted with Integer.valueOf and unboxed to int.
        return Integer.valueOf(prefs.getDefaultCasinoProperty());
    }

}

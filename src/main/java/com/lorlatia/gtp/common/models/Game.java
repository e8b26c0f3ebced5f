/*
 * Game entry that Gson reads from keys "0" to "6", plus a room type that callers set afterwards
 * through setRoomType. The URL getters build image addresses by joining a base taken from the
 * app's client configuration, the game id and a file extension.
 */
package com.lorlatia.gtp.common.models;

import android.util.Log;

import com.google.gson.annotations.SerializedName;
import com.lorlatia.gtp.common.App;

public class Game
{
    /************************************************************************
     ** Members
     ***********************************************************************/

    @SerializedName("0")    public String id;               // Game ID
    @SerializedName("1")    public String name;             // Game name for user display
    @SerializedName("2")    public String provider;
    @SerializedName("3")    public String unlockLevel;
    @SerializedName("4")    public boolean isUnlocked;
    @SerializedName("5")    public String cornerText;
    @SerializedName("6")    public String tournamentGame;
    private GameRoomBase.RoomType roomType;

    /************************************************************************
     ** Constructors
     ***********************************************************************/

    public Game(String id, String name)
    {
        this.id     = id;
        this.name   = name;
    }
    /**
     * No-argument constructor that leaves every field at its default value.
     */
    public Game() {};


    /************************************************************************
     ** Getters & Setters
     ***********************************************************************/

    public String getImageUrl()
    {
        // The mobile web base is used whenever it is non-empty and gives a .jpg; otherwise the
        // general image base is used with .png. For the id "abc", the result is the chosen base
        // followed by abc.jpg or abc.png. Both branches log the path they return.
        if (!App.getInstance().bbeClient.URLS.MOBILE_WEB_GAME_IMAGE_URL.isEmpty()) {
            Log.d("SlotsApp","Game: returning path "+ App.getInstance().bbeClient.URLS.MOBILE_WEB_GAME_IMAGE_URL + id + ".jpg");
            return App.getInstance().bbeClient.URLS.MOBILE_WEB_GAME_IMAGE_URL + id + ".jpg";
        }
        else{
            Log.d("SlotsApp","Game: returning path "+App.getInstance().bbeClient.URLS.IMAGE_URL + id + ".png");
            return App.getInstance().bbeClient.URLS.IMAGE_URL + id + ".png";
        }

    }

    public String getFeaturedUrl()
    {
        // Always a .jpg under the featured base, with no fallback.
        return App.getInstance().bbeClient.URLS.FEATURED_URL + id + ".jpg";
    }

    public GameRoomBase.RoomType getRoomType()
    {
        return roomType;
    }
    public void setRoomType(GameRoomBase.RoomType roomType)
    {
        this.roomType = roomType;
    }
}

package com.lorlatia.foxwoods.common.models;

import com.lorlatia.gtp.common.models.GameRoomBase;
import com.lorlatia.gtp.common.util.PropertySwitcherHelper;

public class GameRoom extends GameRoomBase
{
    /**
     * Gets the image id.
     *
     * @return the image id.
     */
    @Override
    public int getImageId()
    {
        String imageName = backgroundImage;
        // strip the file extension to get the resource name
        int lastIndex = imageName.lastIndexOf('.');
        // Example: "bg_room.png" becomes "bg_room"; names with a leading or trailing dot stay
        // unchanged.
        if(lastIndex > 0 && lastIndex < imageName.length() - 1) imageName = imageName.substring(0, lastIndex);
        int drawableResourceId = PropertySwitcherHelper.GetResourceID(imageName, "drawable");
        // A non-positive id means not found, so the lobby background is used.
        if(drawableResourceId <= 0) drawableResourceId = PropertySwitcherHelper.GetDrawableResourceID("bg_lobby_entire");
        return drawableResourceId;
    }
}

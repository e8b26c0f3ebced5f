/*
 * Message object that pairs a FavouriteButtonEventType with the FavouriteWidget that raised it.
 * Both values are set once in a constructor and only read after that.
 */
package com.lorlatia.gtp.common.util;

import com.lorlatia.gtp.favourites.FavouriteWidget;

public class FavouritesButtonEvent
{
   private final FavouriteWidget             mOrginator;
   private final FavouriteButtonEventType    mEventType;
   
   
   
   
   
   /**
    * For events with no source widget: getOriginator returns null for these, so receivers must
    * check it.
    */
   public FavouritesButtonEvent(FavouriteButtonEventType eventType)
   {
      mOrginator = null;
      mEventType = eventType;
   }
      
   public FavouritesButtonEvent(FavouriteWidget orginator, FavouriteButtonEventType eventType)
   {
      mOrginator =   orginator;
      mEventType = eventType;
   }
   
   /**
    * Kinds of favourites button actions an event can carry, from delete mode to game launch.
    */
   public enum FavouriteButtonEventType
   {
      BUTTON_LONG_PRESS ,
      BUTTON_DELETE_PRESS,
      BUTTON_CLEAR_DELETE_MODE,
      BUTTON_DELETE_MODE_ACTIVE,
      BUTTON_LAUNCH_GAME,
      BUTTON_FAVOURITE_ADDED
      
   }
   
   
   
   /**
    * @return returns enum of event type.
    */
   public FavouriteButtonEventType  getEventType()
   {
      return mEventType;
   }

   /**
    * Return Object that sent the touch
    */
   public FavouriteWidget getOriginator()
   {
      return mOrginator;
   }

   
  
      
   
   
}

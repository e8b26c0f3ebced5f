/*
 * Event object carrying an EventType, an optional originator, and payloads of type long, int,
 * String or boolean. Every constructor sets all six fields and gives the ones it does not take the
 * defaults null, 0, empty string and false. The string getter is therefore null only when a null
 * string is passed in. A receiver must know from the event type which payload was filled, since a
 * default 0 or false looks the same as a real value.
 */
package com.lorlatia.gtp.common.util;

public class GenericEvent
{
   /**
    * Null unless a constructor that takes an originator was used.
    */
   private final Object        mOrginator;
   private final long          mLongPayload;
   private final EventType     mEventType;
   private final int           mIntPayload;
   /**
    * Empty string when no string payload was given.
    */
   private final String        mStrinPayLoad;
   private final boolean       mBoolPayload;

   public GenericEvent( EventType eventType )
   {
      mOrginator = null;
      mLongPayload = 0;
      mEventType = eventType;
      mIntPayload = 0;
      mStrinPayLoad = "";
      mBoolPayload = false;
   }

   public GenericEvent( Object orginator, EventType eventType )
   {
      mOrginator = orginator;
      mEventType = eventType;
      mLongPayload = 0;
      mIntPayload = 0;
      mStrinPayLoad = "";
      mBoolPayload = false;
   }

   /**
    * The only constructor that sets both an originator and payloads.
    */
   public GenericEvent( Object orginator, long longPayload, String stringPayload, EventType eventType )
   {
      mOrginator = orginator;
      mEventType = eventType;
      mLongPayload = longPayload;
      mIntPayload = 0;
      mStrinPayLoad = stringPayload;
      mBoolPayload = false;
   }

   public GenericEvent( EventType eventType, long longPayload )
   {
      mLongPayload = longPayload;
      mOrginator = null;
      mEventType = eventType;
      mIntPayload = 0;
      mStrinPayLoad = "";
      mBoolPayload = false;
   }

   public GenericEvent( EventType eventType, String stringPayload )
   {
      mLongPayload = 0;
      mOrginator = null;
      mEventType = eventType;
      mIntPayload = 0;
      mStrinPayLoad = stringPayload;
      mBoolPayload = false;
   }

   /**
    * Java picks this overload for an int argument. So GenericEvent(type, 5) fills the int payload,
    * while GenericEvent(type, 5L) fills the long payload through the constructor above.
    */
   public GenericEvent( EventType eventType, int intPayload )
   {
      mLongPayload = 0;
      mOrginator = null;
      mEventType = eventType;
      mIntPayload = intPayload;
      mStrinPayLoad = "";
      mBoolPayload = false;
   }

   /**
    * Fills both numeric payloads. For example, (type, 7L, 3) gives getLongPayload 7 and
    * getIntPayload 3.
    */
   public GenericEvent( EventType eventType, long longPayload, int intPayload )
   {
      mLongPayload = longPayload;
      mOrginator = null;
      mEventType = eventType;
      mIntPayload = intPayload;
      mStrinPayLoad = "";
      mBoolPayload = false;
   }

   /**
    * The only constructor that pairs a boolean with a string payload.
    */
   public GenericEvent( EventType eventType, boolean boolPayload, String stringPayload )
   {
      mLongPayload = 0;
      mOrginator = null;
      mEventType = eventType;
      mIntPayload = 0;
      mStrinPayLoad = stringPayload;
      mBoolPayload = boolPayload;
   }

   public GenericEvent( EventType eventType, boolean boolPayload )
   {
      mLongPayload = 0;
      mOrginator = null;
      mEventType = eventType;
      mIntPayload = 0;
      mStrinPayLoad = "";
      mBoolPayload = boolPayload;
   }

   /**
    * @return returns enum of event type.
    */
   public EventType getEventType()
   {
      return mEventType;
   }

   /**
    * Return Object that sent the touch
    */
   public Object getOriginator()
   {
      return mOrginator;
   }

   public long getLongPayload()
   {
      return mLongPayload;
   }

   public int getIntPayload()
   {
      return mIntPayload;
   }

   public String getStringPayload()
   {
      return mStrinPayLoad;
   }

   public boolean getBooleanPayload()
   {
      return mBoolPayload;
   }

   /**
    * Kinds of UI and game notifications sent through this event. Reordering entries changes their
    * ordinal values.
    */
   public enum EventType
   {
      SHOW_RETURN_BONUS_SPINNER,
      SHOW_WAIT_SPINNER,
      HIDE_WAIT_SPINNER,
      SHOW_COIN_FOUNTAIN,
      SHOW_PROPERTY_SWITCHER,
      SWITCH_PROPERTY,
      CANCEL_SWITCH_PROPERTY,
      PLAYER_GAME_FIRST_ACTION,
      PLAYER_GAME_ACTION,
      SHOW_COIN_BOOST_DIALOG,
      LAUNCH_DEBUG_GAME,

      REGISTER_NEW_USER_NOTIFICATION,
      UPDATE_MESSAGE_NOTIFICATION,
      MARK_ALL_MESSAGES_AS_READ,

      RELOAD_MESSAGE_INBOX,
      SHOW_MAILBOX_COLLECT,
      SHOW_LOBBY_DIALOGS,

      SHOW_FULL_BUY_BUTTON,
      SHOW_HALF_BUY_BUTTON,
      SHOW_SALE_BUTTON,

      SHOW_CHALLENGE_ICON,
      SHOW_FULL_CHALLENGE_WIDGET,
      SHOW_CHALLENGE_TOOLTIP,
      UPDATED_CHALLENGE,
      DISABLE_CHALLENGES,
      CHALLENGE_ANIMATE_PARTICLES,
      DISPLAY_CHALLENGE_WIDGET,
      SHOW_CHALLENGE_COLLECT_ANIMATION,
      UNLOCK_REWARDS_CENTER,

      NOTIFY_IS_PLAYER_IN_TOURNAMENT,
      DISPLAY_RATE_US_DIALOG
   }
}

/*
 * Event object that pairs a GTPEventType with a delay time. Both are set in the constructor and
 * only read afterwards.
 */
package com.lorlatia.gtp.common.util;

public class GTPEvent
{
   private final GTPEventType mEventType;
   private int mDelayTime;

   public GTPEvent( GTPEventType eventType, int delayTime )
   {
      mEventType = eventType;
      mDelayTime = delayTime;
   }

   /**
    * @return returns enum of event type.
    */
   public GTPEventType getEventType()
   {
      return mEventType;
   }

   /**
    * @return delay time of the event
    */
   public int getDelayTime()
   {
      return mDelayTime;
   }

   /**
    * Account linking and tutorial steps that this event can signal.
    */
   public enum GTPEventType
   {
      FACEBOOK_ACCOUNT_LINKED,
      FACEBOOK_ACCOUNT_UNLINKED,
      TUTORIAL_GAME_READY,
      TUTORIAL_POST_FIRST_SPIN,
      TUTORIAL_COIN_STORE_FREE,
      TUTORIAL_PRESS_START
   }
}

/*
 * Maps JSON messages from an embedded game to game event listener calls and holds no state of its
 * own. One message may carry a bet, an event and a win, handled in that order. Each part is caught
 * and logged separately, so a bad field in one part does not stop the others.
 */
package com.lorlatia.gtp.lobby.gameroom.providers;

import android.util.Log;

import com.lorlatia.gtp.common.util.GTPEvent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The LeapProvider listens to Leap game events.
 */
public class LeapProvider extends GameProvider {

  private static String GAME_BET = "bet";
  private static String GAME_WIN = "win";
  private static String GAME_EVENT = "event";
  private static String GAME_EVENT_ROUND_START = "round_start";
  private static String GAME_LOADED = "loaded";
  private static String OUT_OF_CREDITS = "out_of_credits";

  public LeapProvider(GameEventListener eventListener) {
    this.setGameListener(eventListener);
  }

  // events listener
  @Override
  public void postMessageListener(String strMessage) {
    JSONObject msg = parseMessageToJson(strMessage);

    if (msg == null) {
      Log.e("Foxwoods", "LeapGamesProvider json invalid, cannot parse game events");
      return;
    }

    // Set amount bet
    if (msg.has(GAME_BET)) {
      try {
        String amount = msg.getString(GAME_BET);
        // The bet string is forwarded as is: there is no positive-bet check, no free-game flag and
        // no challenge update, unlike the other JSON providers here.
        mEventListener.updateBet(amount);
      } catch (JSONException e) {
        e.printStackTrace();
        Log.e("Foxwoods", "LeapGamesProvider failed to update bet");
      }
    }

    // events
    if (msg.has(GAME_EVENT)) {
      try {
        String amount = msg.getString(GAME_EVENT);
        // Here round_start reports both a spin and a loaded game. loaded only sets up bet steps
        // and posts the tutorial event with 1000.
        if (amount.equals(GAME_EVENT_ROUND_START)) {
          mEventListener.spin();
          mEventListener.gameLoaded();

        }
        if (amount.equals(GAME_LOADED)) {
          mEventListener.updateBetSteps();
          EventBus.getDefault().post(new GTPEvent(GTPEvent.GTPEventType.TUTORIAL_GAME_READY, 1000));
        }
        if (amount.equals(OUT_OF_CREDITS)) {
          mEventListener.outOfCoins();
        }
      } catch (JSONException e) {
        e.printStackTrace();
        Log.e("Foxwoods", "LeapGamesProvider failed to update spin event");
      }
    }

    // win
    if (msg.has(GAME_WIN)) {
      try {
        String amount = msg.getString(GAME_WIN);
        // The win is only forwarded. No rate-us threshold is checked and no bet is stored to
        // compare it with.
        mEventListener.won(amount);
      } catch (JSONException e) {
        e.printStackTrace();
        Log.e("Foxwoods", "LeapGamesProvider failed to update win");
      }
    }
  }

  public void setUpBetSteps(String strMessage) {
  }
}

/*
 * Turns JSON messages from an embedded game into game event listener calls, and keeps the last
 * paid wager to decide when a win should show the rate-us dialog. One message may carry a wager,
 * an event and a win at once. They are handled in that order, so a wager in the same message as a
 * win sets the threshold that win is tested against. Each part has its own JSONException catch, so
 * a failure in one part does not stop the others.
 */
package com.lorlatia.gtp.lobby.gameroom.providers;

import android.util.Log;

import com.lorlatia.gtp.common.App;
import com.lorlatia.gtp.common.util.GTPEvent;
import com.lorlatia.gtp.common.util.GenericEvent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The KonamiProvider listens to Konami game events.
 */
public class KonamiProvider extends GameProvider {

  // keys
  private static String GAME_BET = "wager";
  private static String GAME_WIN = "win";
  private static String GAME_EVENT = "event";
  private static String GAME_EVENT_ROUND_START = "round_start";
  private static String GAME_LOADED = "loaded";
  private static String OUT_OF_CREDITS = "out_of_credits";

  // Keep track of the current bet to calculate rate us multiplier
  private long currentBet;

  public KonamiProvider(GameEventListener eventListener) {
    this.setGameListener(eventListener);
  }

  // events listener
  @Override
  public void postMessageListener(String strMessage) {
    JSONObject msg = parseMessageToJson(strMessage);

    // Null means the message could not be parsed as JSON, and nothing is dispatched for it.
    if (msg == null) {
      Log.e("Foxwoods", "KonamiProvider: json invalid, cannot parse game events");
      return;
    }

    // Set amount bet
    if (msg.has(GAME_BET)) {
      try {
        String amount = msg.getString(GAME_BET);
        // A positive wager is a paid bet. Zero or a negative value marks a free game and leaves
        // currentBet at the previous paid wager.
        if (Long.parseLong(amount) > 0 ) {
          mEventListener.setFreeGame(false);
          mEventListener.updateBet(amount);
          currentBet = Long.parseLong(amount);

          mEventListener.updateChallenge("konami", Long.valueOf(amount));
        } else {
          mEventListener.setFreeGame(true);
        }
      } catch (JSONException e) {
        e.printStackTrace();
        Log.e("Foxwoods", "KonamiProvider: failed to update bet");
      }
    }

    // events
    if (msg.has(GAME_EVENT)) {
      try {
        String amount = msg.getString(GAME_EVENT);
        if (amount.equals(GAME_EVENT_ROUND_START))
          mEventListener.spin();
        // loaded sets up bet steps, reports the game as loaded, and posts the tutorial event with
        // 2000 and the tooltip event with "bar". round_start only triggers spin.
        if (amount.equals(GAME_LOADED)) {
          mEventListener.updateBetSteps();
          mEventListener.gameLoaded();
          EventBus.getDefault().post(new GTPEvent(GTPEvent.GTPEventType.TUTORIAL_GAME_READY, 2000));
          EventBus.getDefault().post(new GenericEvent(GenericEvent.EventType.SHOW_CHALLENGE_TOOLTIP, "bar"));
        }
        if (amount.equals(OUT_OF_CREDITS)) {
          mEventListener.outOfCoins();
        }
      } catch (JSONException e) {
        e.printStackTrace();
        Log.e("Foxwoods", "KonamiProvider: failed to update spin event");
      }
    }

    // win
    if (msg.has(GAME_WIN)) {
      try {
        String amount = msg.getString(GAME_WIN);
        // The win is reported before the rate-us check. The threshold is currentBet times the app
        // data manager's multiplier, so a bet of 50 and a multiplier of 10 need a win of at least
        // 500. While currentBet is still 0 the threshold is 0, so any non-negative win qualifies.
        mEventListener.won(amount);

        // Rate us trigger
        if (Long.valueOf(amount) >= currentBet * App.getInstance().bbeClient.getAppDataManager().getRateUsMultiplier()) {
          EventBus.getDefault().post(new GenericEvent(GenericEvent.EventType.DISPLAY_RATE_US_DIALOG));
        }
      } catch (JSONException e) {
        e.printStackTrace();
        Log.e("Foxwoods", "KonamiProvider: failed to update win");
      }
    }
  }

  public void setUpBetSteps(String strMessage) {
  }
}

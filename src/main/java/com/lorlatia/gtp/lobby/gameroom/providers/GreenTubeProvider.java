/*
 * Turns key/value messages from an embedded web game into calls on the game event listener, and
 * pushes the default bet back into the page. postMessageListener keeps three pieces of state
 * across messages: the last bet, the last reported balance, and whether the first READY has been
 * seen. A READY message checks the stored bet against the stored balance, so both should already
 * have arrived when it does. updateBetInfo runs the base-class handling first and then sends a
 * JSON action into the page through a script call.
 */
package com.lorlatia.gtp.lobby.gameroom.providers;

import android.util.Log;
import android.webkit.WebView;

import androidx.core.util.Pair;

import com.lorlatia.gtp.common.App;
import com.lorlatia.gtp.common.models.GameBetIncrements;
import com.lorlatia.gtp.common.util.GTPEvent;
import com.lorlatia.gtp.common.util.GenericEvent;

import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;

/**
 * The GreenTubeProvider listens to and sends events to Green Tube game client.
 */
public class GreenTubeProvider extends GameProvider {

  private static String GAME_MODE_GUI_CREATED = "GAMEGUICREATED";
  private static String GAME_STATE_GAME_MODE = "GAME_MODE";
  private static String GAME_MODE_SPINNING = "SPINNING";
  private static String GAME_MODE_READY = "READY";
  private static String GAME_STATE_PAID = "PAID";
  private static String GAME_FREE_BETS = "FREE_BETS";
  private static String GAME_STATE_BET = "BET";
  private static String GAME_STATE_BALANCE = "BALANCE";


  /**
   * Set by each BET message. SPINNING reuses it for the challenge update, and READY reuses it for
   * the balance check.
   */
  private int mLastBetSize = 0;
  private boolean mGameIsReady;
  private long balance = 0;

  public GreenTubeProvider(GameProvider.GameEventListener eventListener) {
    this.setGameListener(eventListener);
    usesIFrame = false;
  }

  // events listener
  @Override
  public void postMessageListener(String strMessage) {
    Log.d("Foxwoods", "GreenTubeProvider message: " + strMessage);

    Pair<String, String> data = parseMessageIntoKeyValue(strMessage);
    String key = data.first;
    String value = data.second;

    // Every message resets the free-game flag, so it stays true only until the next message with a
    // different key.
    if(key.equals(GAME_FREE_BETS)) {
      mEventListener.setFreeGame(true);
    } else {
      mEventListener.setFreeGame(false);
    }

    if(key.equals(GAME_STATE_BET)) {
      mEventListener.updateBet(value);
      mLastBetSize = Integer.parseInt(value);
    }else if (key.equals(GAME_STATE_PAID)) {
      mEventListener.won(value);
    }
    else if (key.equals(GAME_STATE_GAME_MODE)) {
      if (value.equals(GAME_MODE_SPINNING)) {
        mEventListener.spin();
        mEventListener.gameLoaded();

        mEventListener.updateChallenge("greentube", mLastBetSize);
      }

      if (value.equals(GAME_MODE_READY)) {

        //game ready for first time
        if (!mGameIsReady) {
          mEventListener.updateBetSteps();
          EventBus.getDefault().post(new GTPEvent(GTPEvent.GTPEventType.TUTORIAL_PRESS_START, 0));
          EventBus.getDefault().post(new GenericEvent(GenericEvent.EventType.SHOW_CHALLENGE_TOOLTIP));
          mGameIsReady = true;
        }
        // Balance starts at 0, so a READY after BET 50 but before any BALANCE reports out of
        // coins. It also fires with a balance of 40 and a bet of 50, but not with a balance of 50.
        if (balance  < mLastBetSize){
          mEventListener.outOfCoins();
        }
      }
    }else if(key.equals(GAME_STATE_BALANCE)){
      balance = Long.parseLong(value);
    }else if(key.equals(GAME_MODE_GUI_CREATED)){
      // nothing to do when the game GUI is created
    }
  }

  @Override
  public void updateBetInfo(GameBetIncrements betInfo, final WebView webView) {
    super.updateBetInfo(betInfo, webView);
    // TreeMap orders keys alphabetically, so Gson writes mode, name, value. A default bet of "100"
    // yields {"action":{"mode":"CLOSETO","name":"bet","value":100}}, with value as a number
    // because it is parsed to long.
    Map<String, Object> betMap = new TreeMap<>();
    betMap.put("name", "bet");
    betMap.put("value", Long.parseLong(betInfo.getDefaultBet()) );
    betMap.put("mode", "CLOSETO");

    Map<String, Map<String, Object>> dataMap = new TreeMap<>();
    dataMap.put("action", betMap);

    final String msg = App.getInstance().gson.toJson(dataMap);

    // The script call is queued with post so that it runs on the WebView's UI thread.
    webView.post(new Runnable() {
      @Override
      public void run() {
        webView.evaluateJavascript("AndroidSendJSONEvent(" + msg + ")", null);
      }
    });
  }

}

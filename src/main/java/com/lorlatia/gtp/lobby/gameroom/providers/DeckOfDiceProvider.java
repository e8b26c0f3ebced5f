/*
 * Handles JSON messages from a Deck of Dice game shown in an iframe, switching on the "event"
 * value. Each event drives the GameEventListener, EventBus side-bar and tutorial events, a toast
 * or an analytics error report. A round runs round_start (bet, spin, challenge), then round_result
 * (win and rate-us check, back button hidden), then round_complete (back button shown). The error,
 * exit, return-to-bet-menu and round-three-complete events adjust the same state. Two public
 * static flags, BACK_BUTTON_ENABLED and GAME_IN_PROGRESS, are shared by every instance. In the
 * other direction, sendBackButtonEventToProvider tells the game page that back was pressed.
 */
package com.lorlatia.gtp.lobby.gameroom.providers;

import android.util.Log;
import android.webkit.WebView;

import com.lorlatia.foxwoods.common.util.AnalyticsHelper;
import com.lorlatia.gtp.common.App;
import com.lorlatia.gtp.common.util.GTPEvent;
import com.lorlatia.gtp.common.util.GenericEvent;
import com.lorlatia.gtp.common.util.MessageHelpers;
import com.lorlatia.gtp.common.util.SideBarButtonEvent;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class DeckOfDiceProvider extends GameProvider {

    private static final String GAME_EVENT = "event";
    private static final String GAME_LOADED = "load_complete";
    private static final String GAME_EVENT_OUT_OF_CREDITS = "out_of_credits";
    private static final String GAME_EVENT_RETURN_TO_BET_MENU = "return_to_bet_menu";
    private static final String GAME_EVENT_ROUND_RESULT = "round_result";
    private static final String GAME_EVENT_ROUND_THREE_COMPLETE = "round_three_complete";
    private static final String GAME_EVENT_ROUND_START = "round_start";
    private static final String GAME_EVENT_ROUND_COMPLETE = "round_complete";
    private static final String BALANCE = "balance";
    private static final String BET = "bet";
    private static final String WIN = "win";
    private static final String ERROR = "error";
    private static final String ERROR_RESPONSE = "errorResponse";
    private static final String GAME_EVENT_EXIT = "exit_game";
    /**
     * Bet from the most recent round_start; the round_result that follows compares its win against
     * it.
     */
    private long currentBet;
    /**
     * Static, so its value carries over between instances; round_result and round_three_complete
     * clear it, and round_start, round_complete, error and return_to_bet_menu set it again.
     */
    public static boolean BACK_BUTTON_ENABLED = true;
    /**
     * Static flag that load_complete and round_start set, and that error, exit_game and
     * return_to_bet_menu clear.
     */
    public static boolean GAME_IN_PROGRESS = true;

    public DeckOfDiceProvider( GameEventListener listener )
    {
        this.setGameListener( listener );
        // Marks this game as hosted in an iframe; the base class default is false.
        usesIFrame = true;
    }


    @Override
    public void postMessageListener( String message )
    {
        JSONObject messageJson = this.parseMessageToJson( message );

        if ( messageJson == null )
        {
            Log.e( "Foxwoods", "DeckOfDiceProvider: DeckOfDice json invalid, cannot parse game events" );
            return;
        }
        Log.d("Foxwoods", "DeckOfDiceProvider: event : " + messageJson.toString());

        if ( messageJson.has( GAME_EVENT ) )
        {
            try
            {
                String event = messageJson.getString( GAME_EVENT );
                // Events not listed below fall through the switch with no effect.
                switch (event) {
                    case GAME_LOADED:
                        EventBus.getDefault( ).post( new GTPEvent( GTPEvent.GTPEventType.TUTORIAL_GAME_READY, 1000 ) );
                        mEventListener.gameLoaded( );
                        GAME_IN_PROGRESS = true;
                        break;
                    case GAME_EVENT_ROUND_START:
                        try
                        {
                            DeckOfDiceProvider.GAME_IN_PROGRESS = true;

                            BACK_BUTTON_ENABLED = true;
                            // The listener gets updateBetSteps, updateBet, spin and then
                            // updateChallenge, and only when the message carries a bet; without
                            // one only the two flags change.
                            if ( messageJson.has( BET ) )
                            {
                                String betAmount = messageJson.getString( BET );

                                mEventListener.updateBetSteps( );
                                mEventListener.updateBet( betAmount );
                                currentBet = Long.valueOf( betAmount );

                                mEventListener.spin( );

                                mEventListener.updateChallenge( "deck_of_dice",  Long.valueOf( betAmount));
                            }
                        }
                        catch ( JSONException jsonException )
                        {
                            jsonException.printStackTrace( );
                            Log.e( "Foxwoods", "DeckOfDiceProvider: failed to update bet" );
                        }

                        break;
                    case GAME_EVENT_ROUND_RESULT:
                        // Back is locked as soon as a result arrives, before the bet and win
                        // fields are read, so it stays hidden even if those fields fail to parse.
                        BACK_BUTTON_ENABLED = false;

                        EventBus.getDefault( ).post( new SideBarButtonEvent( SideBarButtonEvent.SideBarButtonEventType.BACK_BUTTON_HIDE ) );
                        try
                        {
                            if ( messageJson.has( BET ) )
                            {
                                String betAmount = messageJson.getString( BET );

                                (mEventListener).updateBet( betAmount );
                            }

                        }
                        catch ( JSONException jsonException )
                        {
                            jsonException.printStackTrace( );
                            Log.e( "Foxwoods", "DeckOfDiceProvider: failed to update bet" );
                        }

                        // Bet and win are read in separate try blocks, so a bad bet field does not
                        // stop the win from being handled.
                        try
                        {
                            if ( messageJson.has( WIN ) )
                            {
                                String winAmount = messageJson.getString( WIN );
                                if( Long.parseLong( winAmount ) > 0 )
                                {
                                    mEventListener.won( winAmount );
                                }

                                // Uses the bet stored at round_start rather than one from this
                                // message; with currentBet 200 and a multiplier of 3, a win of 600
                                // or more posts DISPLAY_RATE_US_DIALOG.
                                if( Long.valueOf( winAmount ) >= currentBet * App.getInstance( ).bbeClient.getAppDataManager( ).getRateUsMultiplier( ))
                                {
                                    EventBus.getDefault( ).post( new GenericEvent( GenericEvent.EventType.DISPLAY_RATE_US_DIALOG ) );
                                }
                            }

                        }
                        catch ( JSONException jsonException )
                        {
                            jsonException.printStackTrace( );
                            Log.e( "Foxwoods", "DeckOfDiceProvider: failed to update won" );
                        }
                        break;

                    case GAME_EVENT_ROUND_COMPLETE:
                        BACK_BUTTON_ENABLED = true;
                        EventBus.getDefault( ).post( new SideBarButtonEvent( SideBarButtonEvent.SideBarButtonEventType.BACK_BUTTON_SHOW ) );
                        break;
                    case GAME_EVENT_OUT_OF_CREDITS:
                        mEventListener.outOfCoins( );
                        break;
                    case ERROR:
                        BACK_BUTTON_ENABLED = true;
                        DeckOfDiceProvider.GAME_IN_PROGRESS = false;
                        // Defaults to an empty string, so the analytics event is sent even when
                        // the game gives no errorResponse.
                        String errorMessage = "";
                        if ( messageJson.has( ERROR_RESPONSE ) )
                        {
                            errorMessage = messageJson.getString( ERROR_RESPONSE );
                        }
                        reportError( errorMessage );
                        MessageHelpers.showToastMessage( "An error has occurred. Please try again later." );
                        EventBus.getDefault( ).post( new SideBarButtonEvent( SideBarButtonEvent.SideBarButtonEventType.BACK_BUTTON_SHOW ) );
                        break;
                    case GAME_EVENT_EXIT:
                        DeckOfDiceProvider.GAME_IN_PROGRESS = false;
                        // Exit clears GAME_IN_PROGRESS and posts a BACK_BUTTON_PRESSED side-bar
                        // event; BACK_BUTTON_ENABLED is left as it was.
                        EventBus.getDefault( ).post( new SideBarButtonEvent( SideBarButtonEvent.SideBarButtonEventType.BACK_BUTTON_PRESSED ) );
                        break;
                    case GAME_EVENT_RETURN_TO_BET_MENU:
                        BACK_BUTTON_ENABLED = true;
                        DeckOfDiceProvider.GAME_IN_PROGRESS = false;
                        EventBus.getDefault( ).post( new SideBarButtonEvent( SideBarButtonEvent.SideBarButtonEventType.BACK_BUTTON_SHOW ) );
                        break;
                    case GAME_EVENT_ROUND_THREE_COMPLETE:
                        // Back stays hidden after the third round until a later round_start or
                        // round_complete enables it again.
                        BACK_BUTTON_ENABLED = false;
                        EventBus.getDefault( ).post( new SideBarButtonEvent( SideBarButtonEvent.SideBarButtonEventType.BACK_BUTTON_HIDE ) );
                        break;
                }
            } catch ( JSONException jsonException ) {
                jsonException.printStackTrace( );
                Log.e("Foxwoods", "DeckOfDiceProvider: failed to update event");
            }
        }

    }

    /**
     * Static, so a back press can be forwarded without a provider instance; the script runs via
     * post on the WebView's thread and calls the page's AndroidSendJSONEvent with a
     * back_button_pressed event.
     */
    public static void sendBackButtonEventToProvider(final WebView wv) {
        wv.post(new Runnable() {
            @Override
            public void run() {
                wv.evaluateJavascript("AndroidSendJSONEvent({\"event\": \"back_button_pressed\"})", null);
            }
        });
    }


    /**
     * Sends an analytics_game_error event tagged with the id of the game currently in play and the
     * fixed provider name "deck_of_dice".
     */
    private void reportError( String message ) {
        HashMap<String, Object> params = new HashMap<>( );

        params.put( "game_id", App.getInstance( ).bbeClient.getAppDataManager( ).getCurrentGameInPlay( ).id );
        params.put( "game_provider", "deck_of_dice" );
        params.put( "message", message );

        AnalyticsHelper.getInstance( ).registerEventWithParameters( "analytics_game_error", params );

    }

}

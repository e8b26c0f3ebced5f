/*
 * Maps JSON messages from an Everi game onto the GameEventListener and EventBus events; messages
 * are keyed by "id" and carry their figures in a "data" object. GAME_LOADED, INSUFFICIENT_FUND,
 * WAGER and RESULT are each checked in turn against the same id. The updatingChallenge flag links
 * consecutive messages so that a run of wagers updates the challenge only once.
 */
package com.lorlatia.gtp.lobby.gameroom.providers;

import android.util.Log;

import com.lorlatia.gtp.common.App;
import com.lorlatia.gtp.common.util.GTPEvent;
import com.lorlatia.gtp.common.util.GenericEvent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class EveriProvider extends GameProvider
{
	private static String GAME_EVENT = "id";
	private static String GAME_DATA = "data";
	private static String GAME_BET = "WAGER";
	private static String GAME_RESULT = "RESULT";
	private static String GAME_FINISH_ROUND = "finishRound";
	private static String GAME_LOADED = "GAME_LOADED";
	private static String OUT_OF_CREDITS = "INSUFFICIENT_FUND";

	private long multiplier;
	private long currentBet;
	/**
	 * True after a WAGER has been counted toward the challenge, and cleared by any message with a
	 * non-WAGER id; for the sequence WAGER, WAGER, RESULT, WAGER the challenge is updated on the
	 * first and the fourth.
	 */
	private boolean updatingChallenge;
	private JSONObject everiMessage;

	public EveriProvider(GameEventListener listener)
	{
		this.setGameListener( listener );
		usesIFrame = false;
		currentBet = 0;
	}

	@Override
	public void postMessageListener( String message )
	{
		JSONObject messageJson = this.parseMessageToJson( message );

		if ( messageJson == null )
		{
			Log.e( "Foxwoods", "EveriGamesProvider json invalid, cannot parse game events" );
			return;
		}

		Log.d( "Foxwoods", "Everi messageJson: " + messageJson.toString( ) );

		if ( messageJson.has( GAME_EVENT ) )
		{
			// If the id cannot be read as a string it stays empty, matches no event, and still
			// clears updatingChallenge through the else branch below.
			String event = "";
			try
			{
				event = messageJson.getString( GAME_EVENT );
			}
			catch ( JSONException jsonException )
			{
			}

			if ( event.equals( GAME_LOADED ) )
			{
				mEventListener.updateBetSteps( );
				EventBus.getDefault( ).post( new GTPEvent( GTPEvent.GTPEventType.TUTORIAL_GAME_READY, 1000 ) );
				EventBus.getDefault( ).post( new GenericEvent( GenericEvent.EventType.SHOW_CHALLENGE_TOOLTIP, "bar" ) );
			}

			if ( event.equals( OUT_OF_CREDITS ) )
			{
				mEventListener.outOfCoins( );
			}

			if ( event.equals( GAME_BET ) )
			{
				try
				{
					JSONObject data = messageJson.getJSONObject( GAME_DATA );

					long betAmount = data.getLong( "bet" );

					mEventListener.updateBet( String.valueOf( betAmount ) );

					if ( !updatingChallenge )
					{
						mEventListener.updateChallenge( "everi", betAmount );
						updatingChallenge = true;
					}

				}
				catch ( JSONException jsonException )
				{

				}
			}
			else
			{
				updatingChallenge = false;
			}

			if ( event.equals( GAME_RESULT ) )
			{
				try
				{
					JSONObject data = messageJson.getJSONObject( GAME_DATA );

					long winAmount = data.getLong( "win" );

					if ( winAmount > 0 )
					{
						mEventListener.won( String.valueOf( winAmount ) );
					}

					// The threshold uses the bet from this same data object, so bet 20 with a
					// multiplier of 10 needs a win of at least 200; a missing "bet" throws and
					// skips both this check and the finishRound handling.
					if ( winAmount >= data.getLong( "bet" ) * App.getInstance( ).bbeClient.getAppDataManager( ).getRateUsMultiplier( ) )
					{
						EventBus.getDefault( ).post( new GenericEvent( GenericEvent.EventType.DISPLAY_RATE_US_DIALOG ) );
					}

					if( data.has( GAME_FINISH_ROUND ) )
					{
						mEventListener.spin( );
						mEventListener.gameLoaded( );
					}


				}
				catch ( JSONException jsonException )
				{

				}
			}
		}
	}
}

/*
 * Translates JSON messages posted by an Abzorba game into calls on the shared GameEventListener
 * and into EventBus events. A top-level "bet" key updates the stored bet. An "event" key drives
 * the load, out-of-coins and round-result handling. A "state" key is looked at only when the
 * message has no "event" key. The bet kept in currentBet is what a later round result compares its
 * win against for the rate-us prompt.
 */
package com.lorlatia.gtp.lobby.gameroom.providers;

import android.util.Log;

import com.lorlatia.gtp.common.App;
import com.lorlatia.gtp.common.util.GTPEvent;
import com.lorlatia.gtp.common.util.GenericEvent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class AbzorbaProvider extends GameProvider
{

	private static String GAME_STATE = "state";
	private static String GAME_EVENT = "event";
	private static String GAME_STATE_SPIN = "Spinning";
	private static String GAME_LOADED = "load_completed";
	private static String GAME_OUT_OF_COINS = "out_of_coins";
	private static String GAME_STATE_BET_AMOUNT = "bet";
	private static String GAME_STATE_WIN_AMOUNT = "won";
	private static String GAME_EVENT_ROUND_RESULT  = "round_result";
	private static String GAME_EVENT_ROUND_START  = "round_start";
	/**
	 * Last bet parsed from a message; it stays 0 until the first "bet" arrives, so a round result
	 * before any bet compares its win against 0.
	 */
	private long currentBet;

	public AbzorbaProvider( GameEventListener listener )
	{
		this.setGameListener( listener );
	}

	@Override
	public void postMessageListener( String message )
	{
		JSONObject messageJson = this.parseMessageToJson( message );

		if ( messageJson == null )
		{
			Log.e( "Foxwoods", "AbzorbaProvider json invalid, cannot parse game events" );
			return;
		}

		if ( messageJson.has( GAME_STATE_BET_AMOUNT ) )
		{
			try
			{
				String betAmount = messageJson.getString( GAME_STATE_BET_AMOUNT );
				this.mEventListener.updateBet(betAmount );

				currentBet = Long.valueOf( betAmount );

			}
			catch ( JSONException jsonException )
			{
				jsonException.printStackTrace( );
				Log.e( "Foxwoods", "AbzorbaProvider failed to update bet" );
			}
		}
		if ( messageJson.has( GAME_EVENT ) )
		{
			try
			{
				String event = messageJson.getString( GAME_EVENT );

				if (event.equals( GAME_LOADED ))
				{
					EventBus.getDefault( ).post( new GTPEvent( GTPEvent.GTPEventType.TUTORIAL_GAME_READY, 1000 ) );
					mEventListener.updateBetSteps( );
				}

				if (event.equals( GAME_OUT_OF_COINS ))
				{
					mEventListener.outOfCoins( );
				}

				if (event.equals( GAME_EVENT_ROUND_RESULT )){

					if ( messageJson.has( GAME_STATE_WIN_AMOUNT ) )
					{
						String winAmount = messageJson.getString( GAME_STATE_WIN_AMOUNT );

						if ( Long.parseLong( winAmount ) > 0 )
						{
							mEventListener.won( winAmount );
						}

						// Rate-us threshold: with a bet of 100 and a multiplier of 5, a win of 500
						// or more posts DISPLAY_RATE_US_DIALOG; this test runs even when the win
						// is 0 and won was not called.
						if ( Long.valueOf( winAmount ) >= currentBet * App.getInstance( ).bbeClient.getAppDataManager( ).getRateUsMultiplier( ) )
						{
							EventBus.getDefault( ).post( new GenericEvent( GenericEvent.EventType.DISPLAY_RATE_US_DIALOG ) );
						}
					}

					// A round result that carries "bet" also reports that bet to the challenge
					// under "abzorba", on top of the bet update done at the start of the method.
					if ( messageJson.has( GAME_STATE_BET_AMOUNT ) )
					{
						String betAmount = messageJson.getString( GAME_STATE_BET_AMOUNT );

						mEventListener.updateChallenge( "abzorba",  Long.valueOf( betAmount));
					}

				}
			}
			catch ( JSONException jsonException )
			{
				jsonException.printStackTrace( );
				Log.e( "Foxwoods", "AbzorbaProvider failed to update spin event" );
			}
		}
		else if ( messageJson.has( GAME_STATE ) )
		{
			try
			{
				// Matches any state text that contains "Spinning", and reports spin before
				// gameLoaded.
				if ( messageJson.getString( GAME_STATE ).contains( GAME_STATE_SPIN ) )
				{
					this.mEventListener.spin( );
					this.mEventListener.gameLoaded( );
				}
			}
			catch ( JSONException jsonException )
			{
				jsonException.printStackTrace( );
				Log.e( "Foxwoods", "AbzorbaProvider failed to update spin event" );
			}
		}
	}
}

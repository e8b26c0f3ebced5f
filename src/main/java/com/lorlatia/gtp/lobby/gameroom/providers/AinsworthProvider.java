/*
 * Routes JSON messages from an Ainsworth game to the GameEventListener and EventBus, and pushes
 * bet levels back into the game's WebView. The event type sits in "name" and the figures sit in a
 * nested "data" object. postMessageListener runs four independent passes over the same message,
 * each guarded by the "name" key and each with its own JSON error handling, so a failure in one
 * pass does not stop the next. The bet read in the first pass is kept in betAmount for the
 * game-end and win passes of this and later messages.
 */
package com.lorlatia.gtp.lobby.gameroom.providers;

import android.util.Log;
import android.webkit.WebView;

import com.lorlatia.gtp.common.App;
import com.lorlatia.gtp.common.models.GameBetIncrements;
import com.lorlatia.gtp.common.util.GTPEvent;
import com.lorlatia.gtp.common.util.GenericEvent;

import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class AinsworthProvider extends GameProvider
{
	private static String GAME_EVENT = "name";
	private static String GAME_EVENT_BET = "totalBet";
	private static String GAME_WIN = "totalWon";
	private static String GAME_REQUEST = "request";
	private static String GAME_EVENT_LOADED = "gameReady";
	private static String GAME_REQUEST_ROUND_START = "startGameRound";
	private static String GAME_REQUEST_ROUND_END = "endGameRound";
	private static String GAME_EVENT_GAME_START = "gameStart";
	private static String GAME_EVENT_GAME_END = "gameEnd";
	private static String OUT_OF_CREDITS = "outOfCoins";

	/**
	 * Last "totalBet" seen, kept as text; while it is null, both the challenge update and the
	 * rate-us check are skipped.
	 */
	private String betAmount;

	public AinsworthProvider( GameEventListener listener )
	{
		this.setGameListener( listener );
	}

	@Override
	public void postMessageListener( String message )
	{
		JSONObject messageJson = this.parseMessageToJson( message );

		if ( messageJson == null )
		{
			Log.e( "Foxwoods", "AinsworthProvider json invalid, cannot parse game events" );
			return;
		}

		Log.d( "Foxwoods", "AinsworthProvider message: " + message );

		if ( messageJson.has( GAME_EVENT ) )
		{
			try
			{
				// A message without a "data" object throws here and is only logged; the later
				// passes still run.
				JSONObject data = messageJson.getJSONObject( "data" );
				if ( data.has( GAME_EVENT_BET ) )
				{
					betAmount = data.getString( GAME_EVENT_BET );

					this.mEventListener.updateBet( betAmount );
				}

			}

			catch ( JSONException jsonException )
			{
				jsonException.printStackTrace( );
				Log.d( "Foxwoods", "AinsworthProvider failed to update bet" );
			}
		}

		if ( messageJson.has( GAME_EVENT ) )
		{
			try
			{
				// These checks use contains, so any name that includes "gameStart" also counts,
				// and one message can match more than one branch.
				if ( messageJson.get( GAME_EVENT ).toString( ).contains( GAME_EVENT_GAME_START ) )
				{
					this.mEventListener.spin( );
				}

				if ( messageJson.get( GAME_EVENT ).toString( ).contains( GAME_EVENT_LOADED ) )
				{
					this.mEventListener.gameLoaded( );
					EventBus.getDefault( ).post( new GTPEvent( GTPEvent.GTPEventType.TUTORIAL_GAME_READY, 0 ) );
					EventBus.getDefault( ).post( new GenericEvent( GenericEvent.EventType.SHOW_CHALLENGE_TOOLTIP, "bar" ) );
				}

				if ( messageJson.get( GAME_EVENT ).toString( ).contains( GAME_EVENT_GAME_END ) )
				{
					// The challenge is credited with the stored bet rather than a figure from this
					// message, and only when that bet is positive.
					if( betAmount != null && Long.valueOf( betAmount ) > 0 )
					{
						this.mEventListener.updateChallenge( "ainsworth", Long.valueOf( betAmount ) );
					}
				}

			}

			catch ( JSONException jsonException )
			{
				jsonException.printStackTrace( );
				Log.d( "Foxwoods", "AinsworthProvider failed to update bet" );
			}
		}

		if ( messageJson.has( GAME_EVENT ) )
		{
			try
			{
				// Unlike the pass above, this one needs exact matches on the name.
				String event = messageJson.getString( GAME_EVENT );

				if ( event.equals( GAME_EVENT_LOADED ) )
				{
					mEventListener.updateBetSteps( );
				}

				if ( event.equals( OUT_OF_CREDITS ) )
				{
					mEventListener.outOfCoins( );
				}

			}
			catch ( JSONException jsonException )
			{
				jsonException.printStackTrace( );
				Log.e( "Foxwoods", "AinsworthProvider failed to update spin event" );
			}
		}

		if ( messageJson.has( GAME_EVENT ) )
		{
			try
			{
				JSONObject data = messageJson.getJSONObject( "data" );
				if ( data.has( GAME_WIN ) )
				{
					String winAmount = data.getString( GAME_WIN );

					mEventListener.won( winAmount );

					// The win is reported even when it is zero; the rate-us prompt fires when win
					// is at least bet times multiplier, so with bet 50 and multiplier 4 a win of
					// 200 or more triggers it.
					if ( betAmount != null && Long.valueOf( winAmount ) >= Long.valueOf( betAmount ) * App.getInstance( ).bbeClient.getAppDataManager( ).getRateUsMultiplier( ) )
					{
						EventBus.getDefault( ).post( new GenericEvent( GenericEvent.EventType.DISPLAY_RATE_US_DIALOG ) );
					}
				}

			}
			catch ( JSONException jsonException )
			{
				jsonException.printStackTrace( );
				Log.e( "Foxwoods", "AinsworthProvider failed to update win" );
			}
		}
	}

	public void setUpBetSteps( String message )
	{
	}

	@Override
	public void updateBetInfo( final GameBetIncrements increments, final WebView wv )
	{
		super.updateBetInfo( increments, wv );

		// TreeMap keeps keys sorted, so the JSON lists "coins" before "currentBet".
		Map<String, Object> globalLevels = new TreeMap<String,Object>();

		if( increments.incrementsString != null )
			globalLevels.put( "coins", increments.getIncrements( ) );

		// The map has entries only when incrementsString is set, so without it nothing is sent to
		// the game.
		if( globalLevels.size() > 0 )
		{
			globalLevels.put( "currentBet", increments.getIncrements( ).get( increments.index ) );

			final String msg = "{\"name\": \"betLevels\", " +
					"\"data\": " + App.getInstance( ).gson.toJson( globalLevels ) + "}";

			// Posting to the WebView queues the script on the view's thread, whatever thread
			// called this method.
			wv.post(new Runnable() {
				@Override
				public void run() {
					wv.evaluateJavascript("AndroidSendJSONEvent(" + msg + ")", null);
				}
			});
		}
	}


}

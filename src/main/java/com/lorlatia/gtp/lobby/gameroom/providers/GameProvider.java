/*
 * Base for game providers, which turn messages from an embedded game into calls on a
 * GameEventListener, with one parser for "key:value" text and one for JSON. Subclasses set the
 * listener and override postMessageListener. Creating any provider posts HIDE_WAIT_SPINNER through
 * this constructor.
 */
package com.lorlatia.gtp.lobby.gameroom.providers;

import android.webkit.WebView;

import androidx.core.util.Pair;

import com.lorlatia.gtp.common.models.GameBetIncrements;
import com.lorlatia.gtp.common.util.GenericEvent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class GameProvider
{
	public interface GameEventListener
	{
		void spin( );
		void gameLoaded( );
		void updateBet( String bet );
		void updateBetSteps( );
		void updateChallenge(String gameName, long amount);
		void outOfCoins( );
		void won( String coins );
		void setFreeGame( boolean b );
	}

	protected GameEventListener mEventListener;
	public boolean usesIFrame = false;

	public void setGameListener( GameEventListener listener )
	{
		this.mEventListener = listener;
	}

	public GameProvider( )
	{
		EventBus.getDefault( ).post( new GenericEvent( GenericEvent.EventType.HIDE_WAIT_SPINNER ) );
	}

	public void postMessageListener( String message )
	{
		throw new UnsupportedOperationException( "GameProvider must override this method" );
	}

	protected Pair<String, String> parseMessageIntoKeyValue( String message )
	{
		// Splits on every colon but keeps only two parts: "bet_amount:50" gives (bet_amount, 50),
		// "won" gives (won, ""), and "a:b:c" drops c.
		String[] items = message.split( ":" );

		String key = items[ 0 ];
		String value = items.length == 1 ? "" : items[ 1 ];

		return new Pair<>( key, value );
	}

	protected JSONObject parseMessageToJson( String message )
	{
		JSONObject messageJson = null;

		try
		{
			messageJson = new JSONObject( message );
		}
		catch ( JSONException jsonException )
		{
			jsonException.printStackTrace( );
		}

		// Returns null on malformed JSON; each caller checks for it before reading keys.
		return messageJson;
	}

	/**
	 * Does nothing by default; a provider that pushes bet levels to its game overrides it.
	 */
	public void updateBetInfo( final GameBetIncrements incrementList, final WebView wv ) {

	}


}

/*
 * Handles "key:value" messages from a Genesis game: a bet_amount message reports the bet, then
 * spin, then gameLoaded, and a win_amount message reports the win. Any other key is ignored.
 */
package com.lorlatia.gtp.lobby.gameroom.providers;

import androidx.core.util.Pair;

public class GenesisProvider extends GameProvider
{

	private static String GAME_STATE_BET_AMOUNT = "bet_amount";
	private static String GAME_STATE_WIN_AMOUNT = "win_amount";

	public GenesisProvider( GameEventListener listener )
	{
		this.setGameListener( listener );
	}

	@Override
	public void postMessageListener( String message )
	{
		Pair<String, String> eventParams = this.parseMessageIntoKeyValue( message );

		String eventName = eventParams.first;
		// This is empty when the message has no colon, so the listener can receive an empty
		// amount.
		String eventAmount = eventParams.second;

		if ( eventName.equals( GAME_STATE_BET_AMOUNT ) )
		{
			this.mEventListener.updateBet( eventAmount );
			this.mEventListener.spin( );
			this.mEventListener.gameLoaded( );

		}
		else if ( eventName.equals( GAME_STATE_WIN_AMOUNT ) )
		{
			this.mEventListener.won( eventAmount );
		}
	}
}

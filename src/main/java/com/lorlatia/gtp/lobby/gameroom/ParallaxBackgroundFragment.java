package com.lorlatia.gtp.lobby.gameroom;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.lorlatia.gtp.R;
import com.lorlatia.gtp.common.util.BitmapHelper;
import com.lorlatia.gtp.lobby.LobbyUIInterface;

/**
 * Moves the lobby background by a fraction of the game list's scroll, so the background scrolls
 * more slowly than the list.
 */
public class ParallaxBackgroundFragment extends Fragment
{
	public static final String EXTRA_BACKGROUND_WIDTH = "EXTRA_BACKGROUND_WIDTH";

	private Context mCtx;
	private LobbyUIInterface mUIControl;
	private int mCurrentOffset;
	private boolean mParallaxSetupComplete = false;

	protected int mLobbyParallaxWidth;
	protected float mParallaxRatio;

	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		mCtx = this.getActivity( );
		// The hosting activity must implement LobbyUIInterface, or this cast throws
		// ClassCastException.
		mUIControl = ( LobbyUIInterface ) this.getActivity( );
		mCurrentOffset = 0;

		Bundle args = this.getArguments( );
		if ( args != null )
		{
			// A width of 0 means there is no parallax background: setupParallaxing then returns
			// early and the ratio stays 0.
			mLobbyParallaxWidth = args.getInt( EXTRA_BACKGROUND_WIDTH, 0 );
		}
		else
		{
			// no parallax was calculated so default the ratio to 0
			mLobbyParallaxWidth = 0;
			mParallaxRatio = 0.0f;
		}
	}

	public void onScrolledToOffset( int scrolled )
	{
		// The offset is a running sum, so each call must pass only the change since the previous
		// call. With a ratio of 0 the background never moves.
		mCurrentOffset += scrolled;
		mUIControl.onBackgroundScrolled( mCurrentOffset * mParallaxRatio );
	}

	protected int estimateWidthOf( int itemLayoutResource, int numberOfItems )
	{
		// create a dummy frame layout
		FrameLayout testLayout = new FrameLayout( this.getContext( ) );

		// add one of the game layouts to the dummy frame
		View gameView = LayoutInflater.from( this.getContext( ) ).inflate( itemLayoutResource, testLayout, true );

		// estimate the width
		gameView.measure( View.MeasureSpec.makeMeasureSpec( 0, View.MeasureSpec.UNSPECIFIED ),
						  View.MeasureSpec.makeMeasureSpec( 0, View.MeasureSpec.UNSPECIFIED ) );

		int width = gameView.getMeasuredWidth( );
		gameView.layout( 0, 0, width,
						 gameView.getMeasuredHeight( ) );

		// multiply a single game width by the number of games that should be in the list
		// use a multiplier to allow for movement between items
		width = ( int ) ( gameView.getWidth( ) + BitmapHelper.ConvertDpToPixel( ( int ) mCtx.getResources( ).getDimension( R.dimen.gtp_game_spacing ) * 4, mCtx ) ) * numberOfItems;

		return width;
	}

	protected void setupParallaxing( boolean forceRestup, int gameLayoutResource, int numberOfGames )
	{
		//if the parallax set up was completed and we don't need to redo it than return
		if ( mParallaxSetupComplete && !forceRestup )
			return;
		//if there is no background set for parallax than return
		if ( mLobbyParallaxWidth == 0 )
			return;

		// This is set before the estimate, so later calls skip the recalculation unless
		// forceRestup is true.
		mParallaxSetupComplete = true;

		// estimate the width by usign one of the game cards in the list
		float gSelectorWidth = estimateWidthOf( gameLayoutResource, numberOfGames );

		// calculate the parallax ration based on the size of the background and the entire width of the item list
		// this value represents on how much each scroll offset should translate the background on the x axis
		// divide the ratio by 4 to get a natural scroll
		mParallaxRatio = mLobbyParallaxWidth / gSelectorWidth / 4.0f;

		Log.v( "Foxwoods", String.format( "mLobbyParallaxWidth: %d, mGamesSelectorWidth: %f, mParallaxRatio: %f", mLobbyParallaxWidth, gSelectorWidth, mParallaxRatio ) );
	}

}

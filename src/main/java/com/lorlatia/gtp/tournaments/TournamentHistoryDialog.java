package com.lorlatia.gtp.tournaments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorlatia.gtp.R;
import com.lorlatia.gtp.common.App;
import com.lorlatia.gtp.common.dialogs.GenericDialog;
import com.lorlatia.gtp.common.models.TournamentDetails;
import com.lorlatia.gtp.common.models.TournamentHistory;
import com.lorlatia.gtp.common.models.TournamentHistoryList;
import com.lorlatia.gtp.common.models.TournamentHistoryList.TournamentHistoryItem;
import com.lorlatia.gtp.common.util.ConversionHelper;
import com.lorlatia.gtp.common.util.MessageHelpers;
import com.lorlatia.gtp.common.util.PropertySwitcherHelper;
import com.lorlatia.gtp.common.util.TimeDateHelper;
import com.lorlatia.gtp.common.util.ZendDeskHelper;
import com.lorlatia.gtp.common.widgets.FitParentScaleAspectImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Dialog that pages through the player's tournament history and swaps the list for a details
 * widget when a row is picked. It is not cancelable, so the back key is handled by its own key
 * listener.
 */
public class TournamentHistoryDialog extends Dialog
{
	/* Parent context */
	private Context mCtx;

	/* Views */
	@BindView(R.id.tournament_history_title)			protected TextView          	 mTitleText;
	@BindView(R.id.tournament_history_recycler_view)	protected RecyclerView           mHistoryRecyclerView;
	@BindView(R.id.tournament_history_details_widget)	protected TournamentDetailsWidget   mDetailsWidget;
	@BindView(R.id.tournament_history_list)             protected LinearLayout           mListContainer;
	@BindView(R.id.tournament_history_widget_back_button)	    protected LinearLayout           mWidgetBackButton;
	@BindView(R.id.tournament_dialog_history_layout)    protected LinearLayout           mDialogHistoryLayout;

	/* Adapter stuff */
	private ArrayList<TournamentHistoryItem>	   mHistoryItems;
	private TournamentHistoryAdapter	           mHistoryAdapter;
	private LinearLayoutManager                    mRecyclerLayoutManager;
	/**
	 * Result count still on the server after the pages loaded so far. It can go negative on the
	 * last page, and any value of zero or less stops further fetches.
	 */
	private int                                    mHistoryItemsLeft = 0;
	/**
	 * Page 0 is always fetched. Later pages are fetched only while mHistoryItemsLeft is above
	 * zero.
	 */
	private int                                    mNextHistoryPage = 0;
	/**
	 * Set while a request is in flight. It keeps page requests from overlapping and makes row taps
	 * be ignored until it clears.
	 */
	private boolean                                mFetchingItems = false;
	/**
	 * Decides whether back returns to the list or closes the dialog.
	 */
	private boolean                                mDetailsVisible = false;

	/**
	 * Tournament history Adapter interaction listener
	 */
	private interface RecyclerInteractionListener
	{
		void onTournamentSelected( TournamentHistoryItem pTnmt);
	}

	/**
	 * Constructor
	 * @param pCtx    Parent context
	 */
	public TournamentHistoryDialog(Context pCtx)
	{
		super(pCtx);

		/* Set context */
		mCtx = pCtx;

		/* Setup default content view */
		setContentView(R.layout.dialog_tournament_history);

		/* Setup dialog defaults */
		GenericDialog.setupDefaults(this);

		/* Setup butter knife */
		ButterKnife.bind(this);

		/* Setup dialog */
		init();
	}

	/**
	 * Initialize
	 */
	private void init()
	{
		/* Init history items */
		mHistoryItems = new ArrayList<>();

		/* Add more history items */
		addMoreHistoryItems();

		/* Hide views */
		hideDetailsWidget();

		/* setup cancellation */
		setCancelable(false);
		// Acts only on ACTION_UP, so one back press, which sends both a down and an up event,
		// triggers one action.
		setOnKeyListener(
			new OnKeyListener()
			{
				@Override
				public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event)
				{
					if ( (keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP) )
					{
						/* If details are visible hide detail widget, else hide dialog */
						if ( mDetailsVisible )
							hideDetailsWidget();
						else
							onCloseButton();
					}
	
					/* Default to false so that event can propagate */
					return false;
				}
			}
		);

		/* Create linear layout manager */
		mRecyclerLayoutManager = new LinearLayoutManager(mCtx, RecyclerView.VERTICAL, false);

		/* Set history recycler layout manager */
		mHistoryRecyclerView.setLayoutManager(mRecyclerLayoutManager);
		mHistoryRecyclerView.addOnScrollListener(
			new RecyclerView.OnScrollListener()
			{
				@Override
				public void onScrolled(RecyclerView pRV, int pDx, int pDy)
				{
					super.onScrolled(pRV, pDx, pDy);

					int totalItemCount = mHistoryItems.size();
					// This is -1 when no row is fully visible. An empty list also gives -1 here,
					// so it still calls addMoreHistoryItems, which the page guards then filter.
					int lastVisibleItem = mRecyclerLayoutManager.findLastCompletelyVisibleItemPosition();
					if ( lastVisibleItem == (totalItemCount - 1) )
						addMoreHistoryItems();
				}
			}
		);

		/* Create adapter and set it to the recycler */
		mHistoryAdapter = new TournamentHistoryAdapter(mCtx, mHistoryItems, new RecyclerInteractionListener()
		{
			@Override
			public void onTournamentSelected(TournamentHistoryItem pTnmt)
			{
				/* Display Tournament Details */
				showDetailsWidget(pTnmt);
			}
		});
		// The adapter holds this same list object, so items appended in the page response show up
		// after notifyDataSetChanged.
		mHistoryRecyclerView.setAdapter(mHistoryAdapter);
	}

	/**
	 * Adds more history item
	 */
	private void addMoreHistoryItems()
	{
		/* Only fetch on first page or while items are left */
		if ( (mHistoryItemsLeft > 0) || (mNextHistoryPage == 0) )
		{
			/* If currently fetching exit */
			if ( mFetchingItems )
				return;
			// Cleared only by a successful response. On error the dialog is dismissed instead.
			mFetchingItems = true;

			/* Send request to get the items */
			App.getInstance().bbeClient.getTournamentHistory(
				mNextHistoryPage,
				new Response.Listener<TournamentHistoryList>()
				{
					@Override
					public void onResponse(TournamentHistoryList pItems)
					{
						mNextHistoryPage++;
						// For example, totalResults 45 and resultsPerPage 20 leave 25 after page
						// 0, then 5, then -15, which ends paging.
						mHistoryItemsLeft = pItems.totalResults - (mNextHistoryPage * pItems.resultsPerPage);

						/* Parse items and add */
						ArrayList<TournamentHistoryItem> listItems = new ArrayList<>(pItems.mHistoryItems.values());
						// Items arrive as map values with no fixed order, so each page is sorted
						// by its order field before it is appended.
						Collections.sort(listItems, new Comparator<TournamentHistoryItem>()
						{
							@Override
							public int compare(TournamentHistoryItem pLeft, TournamentHistoryItem pRight)
							{
								return pLeft.order - pRight.order;
							}
						});
						// Appends after earlier pages, so rows already shown keep their positions.
						mHistoryItems.addAll(listItems);

						/* Tell adapter to update, and show / hide content element depending if we have end of items */
						mHistoryAdapter.showExtraContentElement(mHistoryItemsLeft > 0);
						mHistoryAdapter.notifyDataSetChanged();

						mFetchingItems = false;
					}
				},


				/*
				 * Error listener
				 */
				new Response.ErrorListener()
				{
					// A failed page closes the whole dialog. mFetchingItems stays set, so no
					// further page is requested.
					@Override
					public void onErrorResponse(VolleyError pError)
					{
						/* Close dialog */
						TournamentHistoryDialog.this.dismiss();

						/* Show error message */
						MessageHelpers.showToastMessage("Unable to get tournament history!");
					}
				}
			);
		}
	}

	/**
	 * Hides tournament details widget
	 */
	private void hideDetailsWidget()
	{
		/* Display back list */
		mDetailsVisible = false;
		// Also called from init, so the list and default title are shown from the start.
		mDetailsWidget.setVisibility(View.GONE);
		mWidgetBackButton.setVisibility(View.GONE);
		mListContainer.setVisibility(View.VISIBLE);
		mTitleText.setText(R.string.tournament_history_title);
	}

	/**
	 * Show tournament details widget
	 * @param pHistoryItem  History item to show
	 */
	private void showDetailsWidget(final TournamentHistoryItem pHistoryItem)
	{
		/* Exit if busy */
		if ( mFetchingItems )
			return;
		mFetchingItems = true;

		/* Get specific history and tournament details */
		App.getInstance().bbeClient.getSpecificTournamentHistory(
			pHistoryItem.tournamentId,
			0,
			new Response.Listener<TournamentHistory>()
			{
				@Override
				public void onResponse(final TournamentHistory pSpecificHistory)
				{
					// Details are requested only after the specific history succeeds, so the
					// widget always gets both results together.
					App.getInstance().bbeClient.getTournamentDetails(
						pHistoryItem.tournamentId,
						new Response.Listener<TournamentDetails>()
						{
							@Override
							public void onResponse(TournamentDetails pTnmtDetails)
							{
								/* Display Details */
								mDetailsWidget.setVisibility(View.VISIBLE);
								mWidgetBackButton.setVisibility(View.VISIBLE);
								mListContainer.setVisibility(View.GONE);
								mTitleText.setText(pTnmtDetails.name);
								mDetailsWidget.setTournamentDetails(pSpecificHistory, pTnmtDetails, pHistoryItem);
	
								// Both flags are updated only once the widget has been filled.
								mFetchingItems = false;
								mDetailsVisible = true;
							}
						},
						
						
						new Response.ErrorListener()
						{
							@Override
							public void onErrorResponse(VolleyError pError)
							{
								/* Show error message */
								MessageHelpers.showToastMessage("Unable to fetch tournament details!");

								// On failure the list stays visible and another row can be tapped.
								mFetchingItems = false;
							}
						}
					);
				}
			},
					
					
			/*
			 * Error listener
			 */
			new Response.ErrorListener()
			{
				@Override
				public void onErrorResponse(VolleyError pError)
				{
					/* Show error message */
					MessageHelpers.showToastMessage("Unable to fetch tournament details!");

					// A failed history request never reaches the details request.
					mFetchingItems = false;
				}
			}
		);
	}
	
	/**
	 * The helper is initialised on every press, right before the help center is launched.
	 */
	@OnClick(R.id.tournament_history_help_btn)
	protected void onHelpButton()
	{
		/* Initialize helper, and launch help center */
		ZendDeskHelper.init(mCtx);
		ZendDeskHelper.launchHelpCenter(mCtx);
	}

	@OnClick(R.id.tournament_history_close_btn)
	protected void onCloseButton()
	{
		/* Dismiss dialog */
		dismiss();
	}
	@OnClick(R.id.tournament_history_widget_back_button)
	protected void onWidgetBackButton()
	{
		/* Return to the history list */
		hideDetailsWidget();
	}

	/**
	 * View holder for history item
	 */
	private static class TournamentHistoryItemView extends RecyclerView.ViewHolder
	{
		/* Views */
		public LinearLayout backer;
		/**
		 * The same holder serves history rows and the trailing "more content" row. Each bind
		 * toggles between them.
		 */
		public FitParentScaleAspectImageView gameImage;
		public TextView idText;
		public TextView nameText;
		public TextView endTimeText;
		public ImageView coinIcon;
		public ImageView loyaltyIcon;
		public TextView rewardText;
		public ImageView placeBadge;
		public TextView bigPlaceText;
		public TextView smallPlaceText;
		public FrameLayout moreContentBox;
	
		/**
		 * Constructor
		 * @param itemView  Item view
		 */
		public TournamentHistoryItemView(View itemView)
		{
			super(itemView);

			/* Locate Views and map them */
			backer           = itemView.findViewById(R.id.tournament_history_box_backer);
			gameImage        = itemView.findViewById(R.id.tournament_history_box_game_image);
			idText           = itemView.findViewById(R.id.tournament_history_box_tid);
			nameText         = itemView.findViewById(R.id.tournament_history_box_name);
			endTimeText      = itemView.findViewById(R.id.tournament_history_box_end_time);
			coinIcon         = itemView.findViewById(R.id.tournament_history_box_reward_coin);
			loyaltyIcon      = itemView.findViewById(R.id.tournament_history_box_reward_loyalty);
			rewardText       = itemView.findViewById(R.id.tournament_history_box_reward);
			placeBadge       = itemView.findViewById(R.id.tournament_history_box_place_badge);
			bigPlaceText     = itemView.findViewById(R.id.tournament_history_box_place);
			smallPlaceText   = itemView.findViewById(R.id.tournament_history_box_place_small);
			moreContentBox   = itemView.findViewById(R.id.tournament_history_box_more_content);
		}
	}


	/**
	 * Adapter that holds all the history items
	 */
	private static class TournamentHistoryAdapter extends RecyclerView.Adapter
	{
		/* Parent context */
		private Context mCtx;

		/* Internal list of items */
		private ArrayList<TournamentHistoryItem> mHistoryItems;

		/* Flag indicating whether we need to display extra view at last, or
		 * not, depending if we have more content to fetch
		 */
		private boolean mShowExtraContentElement = false;

		/* Interaction listener */
		private RecyclerInteractionListener mInteractionListener;

		/**
		 * Constructor
		 * @param pCtx
		 */
		public TournamentHistoryAdapter(
			Context pCtx,
			ArrayList<TournamentHistoryItem> pItems,
			RecyclerInteractionListener pListener)
		{
			// The list is stored as given, not copied, so the dialog's later additions show up
			// here.
			mCtx = pCtx;
			mHistoryItems = pItems;
			mInteractionListener = pListener;
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup pContainer, int pViewType)
		{
			LayoutInflater inflater = LayoutInflater.from(pContainer.getContext());
			// attachToRoot is false because RecyclerView attaches the row itself.
			View returnView = inflater.inflate(R.layout.view_tournament_history_rank, pContainer, false);

			return new TournamentHistoryItemView(returnView);
		}

		/**
		 * The first 10 positions use the big layout, and odd positions get the alternate
		 * background. Position size() is the "more content" row.
		 */
		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder pHolder, int pPosition)
		{
			/* Positions past the items show the more content box */
			if ( pPosition >= mHistoryItems.size() )
				bindMoreContentBox((TournamentHistoryItemView) pHolder);
			else
			{
				TournamentHistoryItem item = mHistoryItems.get(pPosition);

				/* Bind */
				bindHistoryItem(
					(TournamentHistoryItemView) pHolder,
					item,
					pPosition < 10,
					((pPosition % 2) == 1)
				);
			}
		}

		/**
		 * Adds one trailing row for the "more content" box while more pages exist.
		 */
		@Override
		public int getItemCount()
		{
			/* If we display extra content element then exceed size otherwise don't */
			return mHistoryItems.size() + (mShowExtraContentElement ? 1 : 0);
		}

		/**
		 * Shows extra content element if we still have items
		 * coming from server, hides it if we are displaying all items
		 * @param pShow Flag indicating whether to show element or not
		 */
		public void showExtraContentElement(boolean pShow)
		{
			// This does not notify the RecyclerView. The caller must refresh the adapter
			// afterwards.
			mShowExtraContentElement = pShow;
		}

		/**
		 * Bind history item
		 * @param pItemView   Item view
		 * @param pHistoryItem History item
		 * @param pBig True if big
		 * @param pOdd True if odd
		 */
		private void bindHistoryItem(TournamentHistoryItemView pItemView,
									 final TournamentHistoryItem pHistoryItem,
									 boolean pBig,
									 boolean pOdd)
		{
			// Case-sensitive match. Status must be non-null. Rank and reward are shown only for
			// completed tournaments.
			boolean isCompleted = pHistoryItem.status.equals("Completed");

			/* Setup on click to show tournament details */
			pItemView.backer.setOnClickListener(
				new View.OnClickListener()
				{
					@Override
					public void onClick(View view)
					{
						/* Trigger method */
						mInteractionListener.onTournamentSelected(pHistoryItem);
					}
				}
			);

			/* Hide moreContentBox */
			pItemView.backer.setVisibility(View.VISIBLE);
			// Holders are recycled from the "more content" row, so the normal row must be made
			// visible again.
			pItemView.moreContentBox.setVisibility(View.GONE);

			/* Set height */
			int height = pBig ? mCtx.getResources().getDimensionPixelSize(R.dimen.gtp_tournament_history_big_height) :
					mCtx.getResources().getDimensionPixelSize(R.dimen.gtp_tournament_history_small_height);
			// Height is set on every bind because a holder can move between big and small
			// positions.
			pItemView.backer.setLayoutParams(
				new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					height
				)
        	);

			/* Set backer color */
			pItemView.backer.setBackgroundColor( ContextCompat.getColor(mCtx, pOdd ? R.color.tmnt_place_bg_color_odd : R.color.tmnt_place_bg_color_even) );

			/* Set game image visibility, and name */
			pItemView.gameImage.setVisibility(pBig ? View.VISIBLE : View.GONE);
			// Big rows show the game image in place of the id and name text.
			pItemView.idText.setText(pBig ? "" : pHistoryItem.tournamentId);
			pItemView.nameText.setText(pBig ? "" : pHistoryItem.name);

			/* Set end time */
			pItemView.endTimeText.setText( pHistoryItem.endTime );

			/* Set icon sizes */
			int iconSizeRes = pBig ? R.dimen.gtp_tournament_history_big_icon_width : R.dimen.gtp_tournament_history_small_icon_width;
			int iconSize = mCtx.getResources().getDimensionPixelSize(iconSizeRes);
			// Icon drawables are looked up by name through PropertySwitcherHelper on every bind.
			pItemView.coinIcon.setImageDrawable(ContextCompat.getDrawable(mCtx, PropertySwitcherHelper.GetDrawableResourceID("ui_coin_icon")));
			pItemView.coinIcon.setLayoutParams(new RelativeLayout.LayoutParams(iconSize, iconSize));
			pItemView.loyaltyIcon.setImageDrawable(ContextCompat.getDrawable(mCtx, PropertySwitcherHelper.GetDrawableResourceID("ui_loyalty_icon")));
			pItemView.loyaltyIcon.setLayoutParams(new RelativeLayout.LayoutParams(iconSize, iconSize));

			/* Set reward visibility */
			pItemView.coinIcon.setVisibility( (isCompleted && pHistoryItem.reward.currency.equals("coins")) ? View.VISIBLE : View.GONE);
			// Only "coins" or "loyalty" shows an icon. Any other currency leaves both hidden.
			pItemView.loyaltyIcon.setVisibility( (isCompleted && pHistoryItem.reward.currency.equals("loyalty")) ? View.VISIBLE : View.GONE);

			/* Set text size */
			int rewardTextSize = pBig ? R.dimen.gtp_tournament_history_big_reward_font_size : R.dimen.gtp_tournament_history_small_reward_font_size;
			// getDimension already returns pixels, so COMPLEX_UNIT_PX keeps the text from being
			// scaled twice.
			pItemView.rewardText.setTextSize( TypedValue.COMPLEX_UNIT_PX, mCtx.getResources().getDimension(rewardTextSize) );
			pItemView.rewardText.setText( isCompleted ? ConversionHelper.formatAsCurrency(Integer.toString(pHistoryItem.reward.amount)) : "" );

			/* Set place */
			String place = isCompleted ? pHistoryItem.rank + TimeDateHelper.GetNumberSuffix(Integer.parseInt(pHistoryItem.rank)) : "";
			// For completed items the rank must parse as an integer. Big rows use the large place
			// text and small rows the small one.
			pItemView.bigPlaceText.setText( (pBig && isCompleted) ? place : "" );
			pItemView.smallPlaceText.setText( (!pBig && isCompleted) ? place : "" );
			pItemView.placeBadge.setVisibility( (isCompleted && pBig) ? View.VISIBLE : View.GONE );

			/* If big, then set badge */
			if ( pBig )
			{
				/* Load image using PICASSO */
				Picasso.with(mCtx).load(pHistoryItem.getImageURL()).into(pItemView.gameImage);

				/* Set badge */
				if ( isCompleted )
				{
					// Ranks 1, 2 and 3 get their medal badge, other ranks the plain one.
					int placeInt = Integer.parseInt(pHistoryItem.rank);
					if ( placeInt == 1 )
						pItemView.placeBadge.setImageResource( R.drawable.tournament_badge_gold );
					else if ( placeInt == 2 )
						pItemView.placeBadge.setImageResource( R.drawable.tournament_badge_silver );
					else if ( placeInt == 3 )
						pItemView.placeBadge.setImageResource( R.drawable.tournament_badge_bronze );
					else
						pItemView.placeBadge.setImageResource( R.drawable.tournament_badge_other );
				}
			}
		}
	
		/**
		 * Binds more content to the last item
		 * @param pItemView               Item view
		 */
		private void bindMoreContentBox(TournamentHistoryItemView pItemView)
		{
			// The "more content" row hides all history-item content.
			pItemView.backer.setVisibility(View.GONE);
			pItemView.moreContentBox.setVisibility(View.VISIBLE);
		}
	}
}

/*
 * Shows a vertically paged list of game rooms, each page a GameSelectorWidget of that room's
 * games, and gates game launches on the selected room's VIP status. On view creation it requests
 * the rooms from the client. The response is cached statically; the fragment then picks a display
 * name for the requested room type, builds the pager adapter and jumps to the first room of that
 * type. Page selection updates the room name, background, analytics and the no-games or
 * VIP-threshold overlay, and sets mAllowGameLaunch, which the game selection listener reads before
 * launching. EventBus carries spinner and sidebar events out, and unlock or lock events in.
 */
package com.lorlatia.gtp.lobby.gameroom;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.ListPopupWindow;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorlatia.foxwoods.common.models.GameRoom;
import com.lorlatia.foxwoods.common.util.AnalyticsHelper;
import com.lorlatia.gtp.R;
import com.lorlatia.gtp.common.App;
import com.lorlatia.gtp.common.BBEGenericCallback;
import com.lorlatia.gtp.common.PopupMenuAdapter;
import com.lorlatia.gtp.common.models.Game;
import com.lorlatia.gtp.common.models.GameRoomBase;
import com.lorlatia.gtp.common.models.GameRooms;
import com.lorlatia.gtp.common.util.ConversionHelper;
import com.lorlatia.gtp.common.util.DebugHelper;
import com.lorlatia.gtp.common.util.GenericEvent;
import com.lorlatia.gtp.common.util.MessageHelpers;
import com.lorlatia.gtp.common.util.SideBarButtonEvent;
import com.lorlatia.gtp.common.util.UnlockAllGamesEvent;
import com.lorlatia.gtp.common.widgets.BoostGameRoomsWidget;
import com.lorlatia.gtp.lobby.LobbyNavigationInterface;
import com.lorlatia.gtp.lobby.LobbySidebarNavigationInterface;
import com.lorlatia.gtp.lobby.LobbyUIInterface;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

import java.util.HashMap;
import java.util.LinkedList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class GameRoomFragment extends ParallaxBackgroundFragment {
	/**
	 * Argument key for one of the TYPE_ values below; onCreate falls back to TYPE_SLOTS when the
	 * key is absent.
	 */
	public static final String EXTRA_TYPE = "EXTRA_TYPE";
	public static final String EXTRA_BACKGROUND_WIDTH = "EXTRA_BACKGROUND_WIDTH";

	/**
	 * Room-type constants kept in mRoomType; loadRooms also uses them as indexes into
	 * GameRoomBase.RoomType.values().
	 */
	public static final int TYPE_SLOTS = 1;
	public static final int TYPE_VIP = 2;
	public static final int TYPE_TABLE_GAMES = 3;

	@BindView(R.id.multi_room_game_selector)
	protected VerticalViewPager mRoomsViewPager;
	@BindView(R.id.multi_room_arrow_indicator)
	View mUpDownIndicator;
	@BindView(R.id.multi_room_can_go_down_icon)
	View mCanGoDownIcon;
	@BindView(R.id.multi_room_can_go_up_icon)
	View mCanGoUpIcon;
	@BindView(R.id.multi_room_name)
	protected TextView mRoomName;
	@BindView(R.id.multi_room_no_games_layout)
	View mNoGamesLayout;
	@BindView(R.id.multi_room_no_games_text)
	protected TextView mNoGamesText;
	@BindView(R.id.multi_room_buy_coins_button)
	protected Button mBuyCoinsButton;
	@BindView(R.id.game_rooms_boost_widget)
	protected BoostGameRoomsWidget mGameRoomsBoost;

	private Context mCtx;
	private LobbyUIInterface mUIControl;
	/**
	 * Rooms in the order the room menu lists them. loadRooms refills this list, and loadRoom
	 * searches it for a room id to get a pager index.
	 */
	private LinkedList<GameRoom> mRooms;
	private RoomPagerAdapter mRoomAdapter;
	private ListPopupWindow mRoomMenu;
	private int mRoomType;
	/**
	 * Set per selected page in onPageSelected and reset to false on view creation; the game
	 * selection listener refuses to launch while it is false.
	 */
	private boolean mAllowGameLaunch;

	/**
	 * Static, so the last loaded rooms are shared by every instance of this fragment and outlive
	 * it; each load response overwrites it.
	 */
	public static GameRooms mGameRooms;
	private String mRoomTypeName;
	private LobbyNavigationInterface mNavigation;
	private DebugHelper mDebugHelper;
	private GameSelectorWidget.InteractionListener mGameSelectionListener = new GameSelectorWidget.InteractionListener() {
		@Override
		public void onGameSelected(Game game) {
			App.getInstance().gameSound.playClick();
			App.getInstance().bbeClient.getAppDataManager().setCurrentGameInPlay(game);
			// The click sound and the current-game record happen even when launch is blocked; only
			// the launch itself is skipped.
			if (!mAllowGameLaunch) {
				return;
			}

			// Unlocked games post the coin boost dialog event before launching, while locked ones
			// only get a toast.
			if (game.isUnlocked) {
				EventBus.getDefault().post(new GenericEvent(GenericEvent.EventType.SHOW_COIN_BOOST_DIALOG));
				mNavigation.launchGame(game);
			} else {
				MessageHelpers.showToastMessage("Game not yet unlocked");
			}
		}

		@Override
		public void onScrolledToOffset(int offset) {
			// Forwards the selector's scroll offset to the parallax base class.
			GameRoomFragment.super.onScrolledToOffset(offset);
		}
	};

	PopupMenuAdapter.ItemClickListener mMenuListener = new PopupMenuAdapter.ItemClickListener() {
		@Override
		public void onItemClicked(int index) {
			// The menu is built from mRooms in order, so the clicked index is also the pager
			// position of that room.
			mRoomMenu.dismiss();
			loadRoomFromMenu(index);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mCtx = getActivity();
		mDebugHelper = new DebugHelper();
		// Both casts need the hosting activity to implement these interfaces, otherwise onCreate
		// throws ClassCastException.
		mUIControl = (LobbyUIInterface) getActivity();
		mRooms = null;
		mRoomAdapter = null;
		// mNavigation is per instance, so each fragment uses its own activity.
		mNavigation = (LobbyNavigationInterface) getActivity();

		Bundle extras = getArguments();
		// Missing arguments and a missing key both give TYPE_SLOTS.
		mRoomType = extras != null ? extras.getInt(EXTRA_TYPE, TYPE_SLOTS) : TYPE_SLOTS;
	}

	protected void updateBoosts() {
		App.getInstance().bbeClient.refreshBoosts(new BBEGenericCallback() {
			@Override
			public void onComplete() {
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_multi_room_game, container, false);
		ButterKnife.bind(this, view);
		// The room request is only started here. Its response later calls setUpRoomType, which
		// relies on the views bound just above and on the mRooms list created below.
		loadGameRooms();
		mAllowGameLaunch = false;
		mRooms = new LinkedList<>();
		EventBus.getDefault().post(new SideBarButtonEvent(SideBarButtonEvent.SideBarButtonEventType.BACK_BUTTON_SHOW));

		// The boost widget is shown only when boosts are loaded and hold at least one item.
		if (App.getInstance().bbeClient.getAppDataManager().getBoosts() != null &&
				App.getInstance().bbeClient.getAppDataManager().getBoosts().getNumberOfBoostItems() > 0) {
			mGameRoomsBoost.setVisibility(View.VISIBLE);
		} else {
			mGameRoomsBoost.setVisibility(View.GONE);
		}

		return view;
	}

	private void setUpRoomType() {
		// Each type takes the name of the first room in its category, or a string resource when
		// that category has no rooms; an unknown type is treated as slots.
		switch (mRoomType) {
			case TYPE_SLOTS:
				mRoomTypeName = GameRooms.slotsGameRooms.size() > 0 ? GameRooms.slotsGameRooms.get(0).roomName : getString(R.string.slots);
				break;
			case TYPE_VIP:
				mRoomTypeName = GameRooms.vipGamesGameRooms.size() > 0 ? GameRooms.vipGamesGameRooms.get(0).roomName : getString(R.string.high_rollers);
				break;
			case TYPE_TABLE_GAMES:
				mRoomTypeName = GameRooms.tableGamesGameRooms.size() > 0 ? GameRooms.tableGamesGameRooms.get(0).roomName : getString(R.string.table_games);
				break;
			default:
				mRoomTypeName = GameRooms.slotsGameRooms.size() > 0 ? GameRooms.slotsGameRooms.get(0).roomName : getString(R.string.slots);
				break;
		}
		loadRooms();
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

		// EventBus throws when the same subscriber registers twice, so any earlier registration is
		// removed first.
		EventBus.getDefault().unregister(this);
		EventBus.getDefault().register(this);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Pairs with the registration in onAttach, so events stop once the fragment leaves its
		// activity.
		EventBus.getDefault().unregister(this);
	}

	@Subscribe
	public void onMessage(UnlockAllGamesEvent event) {
		switch (event.getEventType()) {
			case UNLOCK_ALL_GAMES:
				// Unlocking only flips the flag on the game objects already held. LOCK_GAMES
				// instead requests the rooms again, and the response rebuilds the pager.
				for (Game g : GameRooms.GetAllGames()) {
					g.isUnlocked = true;
				}
				break;
			case LOCK_GAMES:
				loadGameRooms();
				break;
			default:
				break;
		}
	}


	private void showNoGames(String roomTypeName) {
		// The room type name is inserted into the no_games_available format string.
		mNoGamesText.setText(String.format(getString(R.string.no_games_available), roomTypeName));
		mNoGamesLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Show a UI to show that games were not able to be retrieved from server.
	 */
	private void showErrorLoadingGames() {
		// Setting the text is wrapped because getString throws IllegalStateException once the
		// fragment is no longer attached.
		try {
			mNoGamesText.setText(getString(R.string.error_loading_games));
			mNoGamesLayout.setVisibility(View.VISIBLE);
		} catch (IllegalStateException e) {
			Log.e("Foxwoods", "Error showing user no games available " + e.toString());
		}
		if (isAdded() && getActivity() != null) {
			MessageHelpers.showToastMessage(getString(R.string.error_loading_games));
		} else {
			// Without an attached activity getString can throw, so this attempt logs instead of
			// crashing.
			try {
				MessageHelpers.showToastMessage(getString(R.string.error_loading_games));
			} catch (Exception e) {
				Log.e("Foxwoods", "Error showing user no games available with no available Activity " + e.toString());
			}
		}


	}

	@OnClick(R.id.multi_room_go_to_rooms)
	protected void onGoToRoomsClicked() {
		showRoomSelectMenu();
	}

	@OnClick(R.id.multi_room_buy_coins_button)
	protected void goToCoinStore() {
		// Opening the coin store needs mCtx, the activity stored in onCreate, to implement
		// LobbySidebarNavigationInterface.
		AnalyticsHelper.getInstance().registerEvent("analytics_coin_store_view");
		((LobbySidebarNavigationInterface) mCtx).showCashCenterFragment();
	}

	private void loadGameRooms() {
		App.getInstance().bbeClient.getGameRooms(
				new Response.Listener<GameRooms>() {
					@Override
					public void onResponse(GameRooms gameRooms) {
						Log.d("Foxwoods", "Loaded game rooms");
						// The rooms are stored statically and handed to the app data manager
						// before the isAdded check, so they are kept even when the fragment has
						// left; only the UI work is skipped.
						mGameRooms = gameRooms;
						App.getInstance().bbeClient.getAppDataManager().setNewGameRooms(mGameRooms);
						if (!isAdded()) {
							return;
						}
						setUpRoomType();
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						showErrorLoadingGames();
					}
				});
	}

	private void loadRooms() {
		// With no rooms, no pager layout pass follows, so the wait spinner is hidden right away.
		if (GameRooms.GetAllGameRooms().size() == 0) {
			showNoGames(mRoomTypeName);
			EventBus.getDefault().post(new GenericEvent(GenericEvent.EventType.HIDE_WAIT_SPINNER));
			return;
		}
		Log.d("Foxwoods", "loadSlotsData done, setting page adapter");
		mRoomAdapter = new RoomPagerAdapter(mCtx, GameRooms.GetAllGameRooms());

		// Hide the wait spinner once the room pager's layout has finished.
		mRoomsViewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Do the hiding here
				mRoomsViewPager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				EventBus.getDefault().post(new GenericEvent(GenericEvent.EventType.HIDE_WAIT_SPINNER));
			}
		});
		mRoomsViewPager.setAdapter(mRoomAdapter);
		mRoomsViewPager.setOnPageChangeListener(mRoomPagerChangeListener);
		// The up/down arrow is hidden for zero or one room, where the pager has nowhere to move.
		mUpDownIndicator.setVisibility(GameRooms.GetAllGameRooms().size() <= 1 ? View.GONE : View.VISIBLE);
		mRooms.clear();
		mRooms.addAll(mGameRooms.getAllGameRoomsAsArrayList());
		// Selects the first room of the requested type, mapping the TYPE_ constant to a RoomType
		// by its position in values().
		loadRoom(GameRoomBase.RoomType.values()[mRoomType]);
	}

	private void showRoomSelectMenu() {
		mCanGoDownIcon.setVisibility(View.GONE);
		mCanGoUpIcon.setVisibility(View.VISIBLE);

		// A tap while the menu is open closes it, making the button a toggle. The dismiss listener
		// below undoes the icon flip made above.
		if (mRoomMenu != null && mRoomMenu.isShowing()) {
			mRoomMenu.dismiss();
			return;
		}

		// A menu for a single room would offer nothing to switch to.
		if (mRooms.size() <= 1)
			return;

		String[] roomNames = new String[mRooms.size()];
		for (int i = 0; i < mRooms.size(); i++) {
			roomNames[i] = mRooms.get(i).roomName;
		}

		// Clear the old
		mRoomMenu = null;

		// A new menu is built on every open, so its names follow the current mRooms.
		mRoomMenu = PopupMenuAdapter.createPopupMenuFrom(mCtx, roomNames, null, mMenuListener);
		mRoomMenu.setAnchorView(mRoomName);
		mRoomMenu.setModal(true);
		mRoomMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				mCanGoDownIcon.setVisibility(View.VISIBLE);
				mCanGoUpIcon.setVisibility(View.GONE);
			}
		});
		mRoomMenu.show();
	}

	private void loadRoom(GameRoomBase.RoomType roomType) {
		Log.d("Foxwoods", "GameRoomFragment: loadRoom " + roomType);
		int roomId = mGameRooms.getFirstRoomIdForRoomType(roomType);
		int index = 0;

		// When no room matches, index ends at mRooms.size(). With three rooms that is 3, which
		// getVirtualPosition turns into room 0.
		for (GameRoom room : mRooms) {
			if (Integer.parseInt(room.roomId) == roomId) {
				break;
			} else {
				index++;
			}
		}
		// onPageSelected is called directly because setCurrentItem does not notify the listener
		// when the pager is already on that page, as with index 0 on first load. The index comes
		// from mRooms but is read back from the adapter's list, so both lists must keep the same
		// room order.
		mRoomPagerChangeListener.onPageSelected(index);
		mRoomsViewPager.setCurrentItem(index);
	}

	private void loadRoomFromMenu(int index) {
		mRoomPagerChangeListener.onPageSelected(index);
		mRoomsViewPager.setCurrentItem(index);
	}

	/**
	 * Maps a pager position onto a room index. With 3 rooms, position 7 gives 7 % 3 = 1, and with
	 * no rooms it returns 0 instead of dividing by zero.
	 */
	private int getVirtualPosition(int position) {
		return GameRooms.GetAllGameRooms().size() == 0 ? 0 : (position % GameRooms.GetAllGameRooms().size());
	}


	private ViewPager.OnPageChangeListener mRoomPagerChangeListener = new ViewPager.OnPageChangeListener() {
		GameRoomBase.RoomType currentRoomType;

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// Skips calls made before the adapter exists or after the fragment is detached,
			// whether they come from loadRoom, the menu or a late page change.
			if (!isAdded() || mRoomAdapter == null || mRoomAdapter.mRooms == null) {
				return;
			}
			position = getVirtualPosition(position);
			GameRoom room = mRoomAdapter.mRooms.get(position);
			mRoomName.setText(room.roomName);
			mCanGoDownIcon.setVisibility(View.VISIBLE);

			HashMap<String, Object> parameters = new HashMap<>();
			// Room ids are strings parsed as integers here, so a non-numeric id throws
			// NumberFormatException.
			parameters.put("gameRoomId", Integer.parseInt(room.roomId));
			AnalyticsHelper.getInstance().registerEventWithParameters("analytics_game_room_view", parameters);

			// The background switches to the room's image with a parallax offset of zero.
			mUIControl.setBackground(room.getImageId(), 0f * mParallaxRatio);

			if (room.games.size() == 0) {
				showNoGames(mRoomTypeName);
				return;
			} else {
				mNoGamesLayout.setVisibility(View.VISIBLE);
			}

			// VIP rooms allow launch only when vipStatus is set. Otherwise the overlay shows the
			// formatted threshold amount and currency together with the buy-coins button. Non-VIP
			// rooms with games always allow launch.
			if (room.isVIPRoom()) {
				if (room.vipStatus) {
					mAllowGameLaunch = true;
					mNoGamesLayout.setVisibility(View.GONE);
				} else {
					mAllowGameLaunch = false;
					mNoGamesText.setText(String.format(getString(R.string.vip_threshhold_limit_x), ConversionHelper.formatNumber(room.vipRoomThresholdAmount), room.vipRoomThresholdCurrency));
					mNoGamesLayout.setVisibility(View.VISIBLE);
					mBuyCoinsButton.setVisibility(View.VISIBLE);
				}
			} else {
				mAllowGameLaunch = true;
				mNoGamesLayout.setVisibility(View.GONE);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			// A click plays each time a scroll settles on a page.
			if (state == ViewPager.SCROLL_STATE_IDLE) {
				App.getInstance().gameSound.playClick();
			}
		}

		// Fades the icon out over 200 ms, swaps the drawable when that ends, then fades back in
		// over 200 ms, so the change takes about 400 ms.
		private void transitionIcon(final ImageView iconView, final Drawable newIcon) {
			AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
			fadeOut.setDuration(200);

			final AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
			fadeIn.setDuration(200);

			fadeOut.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					iconView.setImageDrawable(newIcon);
					iconView.startAnimation(fadeIn);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}
			});
			iconView.startAnimation(fadeOut);
		}
	};

	/**
	 * Pages are GameSelectorWidgets built on demand; the widget itself is the page key, which
	 * isViewFromObject checks by identity.
	 */
	private class RoomPagerAdapter extends PagerAdapter {
		private LinkedList<GameRoom> mRooms;
		private Context mContext;

		public RoomPagerAdapter(Context context, LinkedList<GameRoom> rooms) {
			mRooms = rooms;
			mContext = context;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Log.d("Foxwoods", "GameRoomFragment: instantiateItem " + position);
			// Positions up to 49 are folded back onto the rooms, so the pages repeat the rooms in
			// a cycle.
			position = getVirtualPosition(position);
			Log.d("Foxwoods", "GameRoomFragment: RoomPagerAdapter instantiateItem " + position);
			GameRoom currentRoom = mRoomAdapter.mRooms.get(position);

			GameSelectorWidget gameSelectorWidget = new GameSelectorWidget(mCtx);
			gameSelectorWidget.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
			gameSelectorWidget.setGames(currentRoom.games);
			// The shared selection listener lets every page's widget go through the same launch
			// gating.
			gameSelectorWidget.setInteractionListener(mGameSelectionListener);

			container.addView(gameSelectorWidget);

			// The parallax base class is set up again for each page with that room's game count.
			setupParallaxing(false, R.layout.view_single_game, currentRoom.games.size());

			return gameSelectorWidget;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The object is the widget returned by instantiateItem, so removing it from the
			// container undoes that page.
			container.removeView((View) object);
		}

		/**
		 * With 3 rooms, 50 pages give positions 0 to 49, and page 49 shows room 49 % 3 = 1.
		 */
		@Override
		public int getCount() {
			// A single room doesn't scroll; otherwise a high page count lets the pager wrap around
			return mRooms.size() == 1 ? 1 : 50;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}
}

/*
 * Builds a two-column lobby sidebar of ten buttons in a GridLayout and keeps a [col][row] array of
 * where each button currently sits. It reacts to taps and to SideBarButtonEvent messages from the
 * EventBus. Both kinds of press reach receivedButtonPressed, which moves a pressed navigation
 * button into column 1, passes the press to every button and opens or closes column 0. A move
 * swaps array slots, and redrawSideBarMenu then re-adds the children column by column, so a grid
 * child index matches col * 5 + row. Sizing and the first collapse wait for the first layout pass.
 */
package com.lorlatia.gtp.lobby.sidebar;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.GridLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.lorlatia.gtp.R;
import com.lorlatia.gtp.common.App;
import com.lorlatia.gtp.common.models.HourlyBonus;
import com.lorlatia.gtp.common.util.FacebookHelper;
import com.lorlatia.gtp.common.util.SideBarButtonEvent;
import com.lorlatia.gtp.lobby.LobbySidebarNavigationInterface;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SideBarNavigation extends RelativeLayout {

    @BindView(R.id.sidebar_navigation_layout)
    protected GridLayout mSideBarGrid;
    protected Context mCtx;
    /**
     * Current position of each button, indexed [col][row]; column 0 is the secondary column and
     * column 1 the primary one. Swaps rewrite these slots, and the grid is rebuilt from this
     * array.
     */
    private SideBarButton[][] mSideBarButtonArray = new SideBarButton[2][5];
    private int mSideBarColumns = 2;
    private int mSideBarRows = 5;
    /**
     * True while column 0 is open; a navbar press toggles it and any other press clears it.
     */
    private boolean mSecondaryColumnExpanded = false;
    private LobbySidebarNavigationInterface mSidebarNav;
    /**
     * The button built from the NAVBAR entry, found in initSideBar and pressed on
     * PRESS_NAVBAR_BUTTON events.
     */
    private SideBarButton navBarButton;

    /**
     * Order fixes placement: initSideBar reads entry col * 5 + row, so entries 0 to 4 fill column
     * 0 from top to bottom and entries 5 to 9 fill column 1, which puts the NAVBAR entry at column
     * 1, row 4. Field initializers run after the superclass constructor and before init, so
     * getResources() works here and the array exists when initSideBar reads it.
     */
    private ButtonDetails[] buttonDetails = {
            new ButtonDetails(0, getResources().getString(R.string.sbb_rewards), "ui_sidebar_rewards_normal", "", SideBarButton.ButtonType.NAVIGATION, "showRewardsFragment", false),
            new ButtonDetails(1, getResources().getString(R.string.sbb_leaderboards), "ui_sidebar_leaderboards_normal", "", SideBarButton.ButtonType.NAVIGATION, "showLeaderboardsFragment", false),
            new ButtonDetails(2, getResources().getString(R.string.sbb_help), "ui_sidebar_help_normal", "", SideBarButton.ButtonType.NAVIGATION, "showZendeskHelper", false),
            new ButtonDetails(3, getResources().getString(R.string.sbb_settings), "ui_sidebar_settings_normal", "", SideBarButton.ButtonType.NAVIGATION, "showSettingsFragment", false),
            new ButtonDetails(4, "", "ui_sidebar_logo_normal", "", SideBarButton.ButtonType.INACTIVE, "", false),
            new ButtonDetails(5, getResources().getString(R.string.sbb_coin_store), "ui_sidebar_coinstore_normal", "ui_sidebar_coinstore_selected", SideBarButton.ButtonType.NAVIGATION, "showCashCenterFragment", false),
            new ButtonDetails(6, getResources().getString(R.string.sbb_favourites), "ui_sidebar_favorites", "", SideBarButton.ButtonType.NAVIGATION, "showFavouritesFragment", false),
            new ButtonDetails(7, getResources().getString(R.string.sbb_social), getResources().getString(R.string.sidebar_social), "", SideBarButton.ButtonType.NAVIGATION, "showSocialFragment", false),
            new ButtonDetails(8, getResources().getString(R.string.sbb_quests), "ui_sidebar_quests_normal", "", SideBarButton.ButtonType.NAVIGATION, "showQuestsFragment", false),
            new ButtonDetails(9, getResources().getString(R.string.sbb_open_close), "ui_sidebar_more_normal", "ui_sidebar_close_normal", SideBarButton.ButtonType.NAVBAR, "", false)
    };

    public SideBarNavigation(Context context) {
        super(context);
        init(context);
    }

    public SideBarNavigation(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SideBarNavigation(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Shared by all three constructors. The hosting Context must implement
     * LobbySidebarNavigationInterface, or the cast throws. Inflating with attachToRoot true
     * returns this view. Binding must come before initSideBar because it fills mSideBarGrid, the
     * grid the buttons are added to.
     */
    protected void init(Context ctx) {
        mCtx = ctx;
        mSidebarNav = (LobbySidebarNavigationInterface) getContext();
        LayoutInflater inflater = (LayoutInflater) mCtx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View theView;
        if (App.getInstance().isTablet(mCtx)) {
            theView = inflater.inflate(R.layout.view_sidebar_layout_tablet, this, true);
        } else {
            theView = inflater.inflate(R.layout.view_sidebar_layout, this, true);
        }

        //inflate view, bind butterknife
        ButterKnife.bind(this, theView);

        initSideBar();
        // Registration is dropped in onDetachedFromWindow and made again in onAttachedToWindow.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // init has already registered, and EventBus throws if the same subscriber registers twice,
        // so registration is made again only after a detach.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // After this, a detached sidebar no longer receives events and the EventBus stops holding
        // a reference to it.
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this on the posting thread, since no threadMode is given.
     */
    @Subscribe
    public void onMessage(SideBarButtonEvent buttonEvent) {
        // An event whose originator is null is not filtered by this check.
        if (App.getInstance().mPlayerIsInGame && buttonEvent.getOriginator() != null && buttonEvent.getOriginator().mButtonDetails.mButtonType != SideBarButton.ButtonType.NAVBAR) {
            //while in game, ignore events that come from buttons other than the navbar button
            return;
        }
        int totalUnreadMessagesInbox;

        switch (buttonEvent.getEventType()) {
            case BUTTON_PRESSED:
                // A press event without an originator is ignored.
                if (buttonEvent.getOriginator() != null) {
                    if (!App.getInstance().mPlayerIsInGame || buttonEvent.getOriginator().mButtonDetails.mButtonType == SideBarButton.ButtonType.NAVBAR) {
                        receivedButtonPressed(buttonEvent.getOriginator());
                    }
                    checkForCashCenterEvent(buttonEvent.getOriginator());
                }
                break;

            case PRESS_NAVBAR_BUTTON:
                navBarButton.doButtonPress();
                break;

            case RESET_BUTTONS:
                // Deselects all ten buttons, whatever slots they now occupy.
                for (int col = 0; col < mSideBarColumns; col++) {
                    for (int row = 0; row < mSideBarRows; row++) {
                        mSideBarButtonArray[col][row].setButtonDeSelected();
                    }
                }
                break;

            case RESUBMIT_BUTTON_PRESS:
                // Replays a press of the originator straight through receivedButtonPressed.
                SideBarButton originatorbutton = buttonEvent.getOriginator();
                checkForCashCenterEvent(originatorbutton);
                receivedButtonPressed(originatorbutton);
                break;

            case HELP_BUTTON_PRESSED:
                // Closes column 0, clears the open flag and sends every transposed navigation
                // button back to its home slot.
                collapseAllButtons();
                swapAllButtonsHome();
                break;

            case SHOW_COIN_STORE_FRAGMENT:
                // The button is found by its label text, and after the press swapButtonIfNeeded
                // moves it into column 1 if it sits elsewhere.
                SideBarButton coinStoreBtn = getButtonByLabel(getResources().getString(R.string.sbb_coin_store));
                coinStoreBtn.doButtonPressNoRecurse();
                swapButtonIfNeeded(coinStoreBtn);
                break;

            case SHOW_REWARDS_FRAGMENT:
                SideBarButton rewardsBtn = getButtonByLabel(getResources().getString(R.string.sbb_rewards));
                rewardsBtn.doButtonPressNoRecurse();
                swapButtonIfNeeded(rewardsBtn);
                break;

            case SHOW_MSG_NOTIFICATION:
                // A badge is set only for a positive unread count; a count of zero leaves any
                // existing badge as it is.
                totalUnreadMessagesInbox = App.getInstance().bbeClient.getAppDataManager().getTotalUnreadMessagesInbox();

                if (totalUnreadMessagesInbox > 0) {
                    SideBarButton sideBarButton = getButtonByLabel(getResources().getString(R.string.sbb_social));

                    if (sideBarButton != null) {
                        sideBarButton.setBadgeVisible(totalUnreadMessagesInbox);
                    }
                }
                break;

            case CLEAR_MSG_NOTIFICATION:
                SideBarButton socialButton = getButtonByLabel(getResources().getString(R.string.sbb_social));

                if (socialButton != null) {
                    socialButton.hideBadge();
                }
                break;

            case CLEAR_COIN_NOTIFICATION:
                // Buttons are matched by exact label, so this acts only when the cash_center
                // string equals a button's label; otherwise the lookup returns null and nothing
                // changes.
                SideBarButton coinStoreButton = getButtonByLabel(getResources().getString(R.string.cash_center));

                if (coinStoreButton != null) {
                    coinStoreButton.hideBadge();
                }
                break;

            case CLEAR_GIFT_NOTIFICATION:
                // Same label lookup, using the social string here; a null result changes nothing.
                SideBarButton socialButtonForDaily = getButtonByLabel(getResources().getString(R.string.social));

                if (socialButtonForDaily != null) {
                    socialButtonForDaily.hideBadge();
                }
                break;

            case SHOW_COIN_NOTIFICATION:
                // Shows the badge through the same cash_center label lookup.
                SideBarButton coinNotificationButton = getButtonByLabel(getResources().getString(R.string.cash_center));

                if (coinNotificationButton != null) {
                    coinNotificationButton.showBadge();
                }
                break;
        }
    }

    private void checkForCashCenterEvent(SideBarButton sideBarButton) {
    }

    /**
     * Creates the buttons column by column, so btnCount equals col * 5 + row and picks both the
     * buttonDetails entry and the grid child index; for example, col 1, row 2 gives 7, the social
     * entry. primaryIndex keeps that starting index so swapButtonIfNeeded can find the button's
     * home slot later.
     */
    private void initSideBar() {
        int btnCount = 0;
        for (int col = 0; col < mSideBarColumns; col++) {
            for (int row = 0; row < mSideBarRows; row++) {

                final SideBarButton sbb = new SideBarButton(mCtx, buttonDetails[btnCount]);

                if (sbb.mButtonDetails.mButtonType == SideBarButton.ButtonType.NAVBAR) {
                    navBarButton = sbb;
                }
                sbb.colNumber = col;
                sbb.rowNumber = row;
                sbb.primaryIndex = btnCount;

                // Column 0 starts as the secondary column and column 1 as the primary one.
                if (col == 0) {
                    sbb.setColumnPosition(SideBarButton.ButtonColumn.SECONDARY);
                } else {
                    sbb.setColumnPosition(SideBarButton.ButtonColumn.PRIMARY);
                }

                // A tap reaches receivedButtonPressed directly, without passing through the
                // in-game filter in onMessage.
                sbb.setButtonPressListener(new SideBarButton.ButtonPressListener() {
                    @Override
                    public void buttonPressed(SideBarButton sideBarButton) {
                        receivedButtonPressed(sideBarButton);
                    }
                });

                mSideBarButtonArray[col][row] = sbb;
                mSideBarGrid.addView(sbb, btnCount);

                // The social button starts with a badge when at least one gift is available.
                if (buttonDetails[btnCount].mButtonLabel.equals(mCtx.getResources().getString(R.string.sbb_social))) {
                    if (FacebookHelper.getInstance().howManyGiftsCanIHas() > 0) {
                        sbb.setBadgeVisible();
                    }
                }

                if (buttonDetails[btnCount].mButtonLabel.equals(mCtx.getResources().getString(R.string.sbb_coin_store))) {
                    // The result arrives asynchronously, so the badge can appear after the sidebar
                    // is shown; it is set only when secondsUntilBonus is exactly 0.
                    App.getInstance().bbeClient.getHourlyBonus(new Response.Listener<HourlyBonus>() {
                        @Override
                        public void onResponse(HourlyBonus response) {
                            if (response.secondsUntilBonus == 0) {
                                sbb.setBadgeVisible();
                            }
                        }
                    });
                }

                final int buttonCol = col;

                // Sizing needs the grid's measured size, which exists only after layout, so this
                // runs on the first global layout and removes itself at once so that later layout
                // passes skip it. Column 0 then starts collapsed and column 1 semi-expanded.
                sbb.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        sbb.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        setSBBDimensions(sbb);

                        if (buttonCol == 0) {
                            sbb.collapseButton(false);
                        } else {
                            sbb.semiExpandButton(true);
                        }

                        sbb.setButtonBGColour();

                    }
                });

                btnCount++;
            }
        }
    }

    /**
     * Gives each button half the grid's width and a fifth of its height. Example: a 201 by 1003
     * grid gives a width of 100, because the int cast comes before the integer division, and a
     * height of 201, from rounding 200.6.
     */
    private void setSBBDimensions(SideBarButton sbb) {
        float parentHeight = mSideBarGrid.getMeasuredHeight();
        float parentWidth = mSideBarGrid.getMeasuredWidth();
        float height = parentHeight / mSideBarRows;
        ViewGroup.LayoutParams layoutParams = sbb.getLayoutParams();
        layoutParams.width = (int) parentWidth / 2;
        layoutParams.height = Math.round(height);
        sbb.setLayoutParams(layoutParams);
        sbb.baseWidth = layoutParams.width;
    }

    /**
     * A NAVIGATION press first undoes the earlier swaps and then moves the pressed button into
     * column 1. Every button then receives handleButtonPress with the pressed one.
     */
    private void receivedButtonPressed(SideBarButton buttonPressed) {
        buttonPressed.buttonPressed = false;

        if (buttonPressed.mButtonDetails.mButtonType == SideBarButton.ButtonType.NAVIGATION) {
            swapAllButtonsHome();
        }
        swapButtonIfNeeded(buttonPressed);

        for (int col = 0; col < mSideBarColumns; col++) {
            for (int row = 0; row < mSideBarRows; row++) {
                final SideBarButton sbb = mSideBarButtonArray[col][row];
                sbb.handleButtonPress(buttonPressed);
            }
        }

        // The navbar opens or closes column 0; any other press closes it if it is open.
        if (buttonPressed.mButtonDetails.mButtonType == SideBarButton.ButtonType.NAVBAR) {
            if (!mSecondaryColumnExpanded) {
                mSecondaryColumnExpanded = true;
                Log.d("CasinoLobby", "SBB: expanding secondary column");

            } else {
                mSecondaryColumnExpanded = false;
                Log.d("CasinoLobby", "SBB: collapsing secondary column");
            }
            expandColumns(mSecondaryColumnExpanded);

        } else if (mSecondaryColumnExpanded) {
            mSecondaryColumnExpanded = false;
            collapseAllButtons(buttonPressed);
        }
    }

    /**
     * Only NAVIGATION buttons move. A button outside column 1 swaps with the partner in its row:
     * at home it uses grid child primaryIndex + 5, and when transposed it uses the child at its
     * home index, primaryIndex. Example: rewards has primaryIndex 0 in column 0, so it swaps with
     * child 5, the button now at column 1, row 0. The grid is redrawn even when nothing moves.
     */
    private void swapButtonIfNeeded(SideBarButton buttonPressed) {
        if (buttonPressed.mButtonDetails.mButtonType == SideBarButton.ButtonType.NAVIGATION) {
            SideBarButton buttonInPrimaryPos;

            if (!buttonPressed.isInPrimaryColumn()) {
                //needs to be swapped
                if (buttonPressed.isTransposed) {
                    //need to swap to primary location
                    int viewIndex = buttonPressed.primaryIndex;
                    buttonInPrimaryPos = (SideBarButton) mSideBarGrid.getChildAt(buttonPressed.primaryIndex);
                } else {
                    //need to swap to secondary location
                    int viewIndex = buttonPressed.primaryIndex;
                    buttonInPrimaryPos = (SideBarButton) mSideBarGrid.getChildAt(buttonPressed.primaryIndex + mSideBarRows);
                }

                // getChildAt returns null for an index outside the current children.
                if (buttonInPrimaryPos == null) {
                    //no view at that grid index, fall back to the button in the other column of the same row
                    int otherCol;
                    if (buttonPressed.colNumber == 0) otherCol = 1;
                    else otherCol = 0;

                    buttonInPrimaryPos = mSideBarButtonArray[otherCol][buttonPressed.rowNumber];
                }
                swapButtonPosition(buttonPressed, buttonInPrimaryPos);

            } else if (buttonPressed.isTransposed) {
                //things are a little backwards, put the button back to where it should be...
                View buttonInSecondaryPos = mSideBarGrid.getChildAt(buttonPressed.primaryIndex);
                // A transposed button in column 1 goes home by swapping with whatever holds its
                // original index; for example, rewards swaps back with child 0.
                swapButtonPosition(buttonPressed, (SideBarButton) buttonInSecondaryPos);
            }
        }
        // Rebuilds the grid from the array so the child indices again follow col * 5 + row.
        redrawSideBarMenu();
    }

    private void swapAllButtonsHomeExcept(SideBarButton sideBarButton) {
        for (int col = 0; col < mSideBarColumns; col++) {
            for (int row = 0; row < mSideBarRows; row++) {
                SideBarButton sbb = mSideBarButtonArray[col][row];
                if (sbb.isTransposed) {
                    if (!sbb.equals(sideBarButton)) {
                        swapButtonIfNeeded(sideBarButton);
                    }
                }
            }
        }
    }

    /**
     * Sends each transposed button through swapButtonIfNeeded, which swaps navigation buttons back
     * home and redraws the grid on each call.
     */
    private void swapAllButtonsHome() {
        for (int col = 0; col < mSideBarColumns; col++) {
            for (int row = 0; row < mSideBarRows; row++) {
                SideBarButton sbb = mSideBarButtonArray[col][row];
                if (sbb.isTransposed) {
                    swapButtonIfNeeded(sbb);
                }
            }
        }
    }

    /**
     * Opening expands every button; closing collapses column 0 and semi-collapses column 1.
     */
    private void expandColumns(boolean expand) {
        for (int col = 0; col < mSideBarColumns; col++) {
            for (int row = 0; row < mSideBarRows; row++) {
                SideBarButton sbb = mSideBarButtonArray[col][row];
                if (expand) {
                    sbb.expandButton();
                } else {
                    if (!sbb.isInPrimaryColumn()) {
                        sbb.collapseButton(true);
                    } else {
                        sbb.semiCollapseButton(true);
                    }
                }
            }
        }
    }

    /**
     * Closes column 0 after a non-navbar press. The pressed button, matched by the
     * mPrimaryPosition of its ButtonDetails, is only semi-collapsed even if it sits in column 0.
     * Other column 0 buttons collapse fully and column 1 buttons semi-collapse. The open flag is
     * left for the caller to clear.
     */
    private void collapseAllButtons(SideBarButton sideBarButton) {
        for (int col = 0; col < mSideBarColumns; col++) {
            for (int row = 0; row < mSideBarRows; row++) {
                SideBarButton sbb = mSideBarButtonArray[col][row];
                if (!sbb.isInPrimaryColumn()) {
                    if (sideBarButton.mButtonDetails.mPrimaryPosition != sbb.mButtonDetails.mPrimaryPosition) {
                        sbb.collapseButton(true);
                    } else {
                        sbb.semiCollapseButton(true);
                    }

                } else {
                    sbb.semiCollapseButton(true);
                }
            }
        }
    }

    /**
     * Same collapse without the pressed-button exception, and it also marks column 0 as closed.
     */
    private void collapseAllButtons() {
        for (int col = 0; col < mSideBarColumns; col++) {
            for (int row = 0; row < mSideBarRows; row++) {
                SideBarButton sbb = mSideBarButtonArray[col][row];
                if (!sbb.isInPrimaryColumn()) {
                    sbb.collapseButton(true);

                } else {
                    sbb.semiCollapseButton(true);
                }
            }
        }
        mSecondaryColumnExpanded = false;
    }

    /**
     * Swaps the array slots of two buttons and gives each the column role of its new slot.
     * isTransposed is toggled rather than set, so a second swap of the same pair clears it. The
     * grid is not reordered here; the caller redraws afterwards.
     */
    private void swapButtonPosition(SideBarButton btn1, SideBarButton btn2) {
        int[] array1Pos = getArrayPosition(btn1);
        int[] array2Pos = getArrayPosition(btn2);
        mSideBarButtonArray[array1Pos[0]][array1Pos[1]] = btn2;
        btn2.setColumnPosition((array1Pos[0] == 0) ? SideBarButton.ButtonColumn.SECONDARY : SideBarButton.ButtonColumn.PRIMARY);
        btn2.isTransposed = !btn2.isTransposed;

        //switch the location in the array
        mSideBarButtonArray[array2Pos[0]][array2Pos[1]] = btn1;
        btn1.setColumnPosition((array2Pos[0] == 0) ? SideBarButton.ButtonColumn.SECONDARY : SideBarButton.ButtonColumn.PRIMARY);
        btn1.isTransposed = !btn1.isTransposed;

        btn1.swapButton();
        btn2.swapButton();
    }

    private void redrawSideBarMenu() {
        // The children are removed and re-added column by column, so the grid index equals col * 5
        // + row, which the getChildAt calls in swapButtonIfNeeded depend on.
        mSideBarGrid.removeAllViews(); //ungrid
        for (int col = 0; col < mSideBarColumns; col++) {       //loop columns
            for (int row = 0; row < mSideBarRows; row++) {      //loop rows
                SideBarButton sbb = mSideBarButtonArray[col][row];
                mSideBarGrid.addView(sbb);
            }
        }
    }

    private void collapseSecondaryColumn() {
        for (int i = 0; i < mSideBarRows; i++) {
            SideBarButton button = (SideBarButton) mSideBarGrid.getChildAt(i);
            button.collapseButton(true);
        }
    }

    private void semiCollapsePrimaryColumn() {
        //semi-collapse the primary column - the views after the secondary column
        for (int i = mSideBarRows; i < (mSideBarButtonArray[0].length + mSideBarButtonArray[1].length); i++) {
            SideBarButton button = (SideBarButton) mSideBarGrid.getChildAt(i);
            button.semiCollapseButton(true);
        }
        collapseSecondaryColumn(); //to override any expanded buttons
    }

    /**
     * Linear search over all slots that returns {col, row}; a button that is not found yields {0,
     * 0}.
     */
    private int[] getArrayPosition(SideBarButton sbb) {
        int[] location = new int[2];

        for (int col = 0; col < mSideBarColumns; col++) {
            for (int row = 0; row < mSideBarRows; row++) {
                if (mSideBarButtonArray[col][row].equals(sbb)) {
                    location[0] = col;
                    location[1] = row;
                }
            }
        }
        return location;
    }

    /**
     * Returns the first button in slot order whose label equals the argument, or null if none
     * matches; it searches current positions, so it still finds buttons after swaps.
     */
    public SideBarButton getButtonByLabel(String label) {

        for (int col = 0; col < mSideBarColumns; col++) {
            for (int row = 0; row < mSideBarRows; row++) {
                if (mSideBarButtonArray[col][row].mButtonDetails.mButtonLabel.equals(label)) {
                    return mSideBarButtonArray[col][row];

                }
            }
        }

        return null;
    }
}

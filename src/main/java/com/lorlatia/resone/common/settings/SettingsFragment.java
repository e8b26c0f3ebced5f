/*
 * Builds the player's settings screen as a column of SettingsElement rows. onCreateView binds the
 * views, stores the activity context and fills the options layout. The rows are rebuilt when a
 * Facebook-linked GTPEvent arrives or an activity result has code 0. EventBus registration lasts
 * from onAttach to onDetach, which is longer than the view, while the bound views live only until
 * onDestroyView, so initUI checks for a missing layout before touching it. init must run before
 * any rebuild, because every row is created with the stored context.
 */
package com.lorlatia.resone.common.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lorlatia.foxwoods.common.util.AnalyticsHelper;
import com.lorlatia.gtp.R;
import com.lorlatia.gtp.common.App;
import com.lorlatia.gtp.common.models.User;
import com.lorlatia.gtp.common.util.GTPEvent;
import com.lorlatia.gtp.common.util.GenericEvent;
import com.lorlatia.gtp.common.util.LoyaltyCardEvent;
import com.lorlatia.gtp.common.util.MessageHelpers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/*
 * Represents the Player's Settings options
 */
public class SettingsFragment extends Fragment {

    // Context
    private Context mActivityCtx;
    /**
     * The binding returned by ButterKnife.bind in onCreateView, kept so onDestroyView can release
     * the bound fields; it is null before binding and after release.
     */
    private Unbinder mUnbinder;

    // Settings Title
    @BindView(R.id.settings_title)
    protected TextView mSettingsTitle;

    // Options List
    @BindView(R.id.settings_options_layout)
    protected LinearLayout mSettingsOptionsLayout;

    // Lifecycle
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * requestCode is not checked, so a result from any request started by this fragment goes
     * through here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result from Facebook authentication
       if(resultCode == 0) {
           // Code 0 redraws the rows so the connect and upgrade entries reflect the account; any
           // other code only shows a toast and leaves the list as it was.
           initUI();
       } else {
           MessageHelpers.showToastMessage("Unable to connect to Facebook");
       }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the view for the framework to attach.
        View mainView = inflater.inflate(R.layout.fragment_settings, container, false);

        // Bind views
        mUnbinder = ButterKnife.bind(this, mainView);

        // Initialize
        init(getActivity());

        // Setup UI
        initUI();

        // Register the event
        AnalyticsHelper.getInstance().registerEvent("analytics_settings_view");

        return mainView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The guard is needed because the binding's unbind throws IllegalStateException when
        // called a second time.
        if (mUnbinder != null) {
            mUnbinder.unbind();
            // Clearing the reference makes a repeated onDestroyView a no-op instead of a second
            // unbind.
            mUnbinder = null;
        }
    }

    /*
     * Fragment is attached, set up the messaging class
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // This is paired with unregister in onDetach; EventBus will not accept the same subscriber
        // registered twice without that pairing.
        EventBus.getDefault().register(this);
    }

    /*
     * Fragment is detached, unregistering the messaging class
     */
    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    /*
     * Route and handle all event communications
     */
    @Subscribe
    public void onMessage(LoyaltyCardEvent event) {
        switch(event.getEventType()) {
            default:
                break;
        }
    }

    @Subscribe
    public void gtpEventMessage(GTPEvent message) {
        // Only FACEBOOK_ACCOUNT_LINKED acts; every other event type falls out of the switch
        // untouched.
        switch (message.getEventType()) {
            case FACEBOOK_ACCOUNT_LINKED:

                // Update the User's account status
                initUI();
                break;
        }
    }

    /*
     * Initialization
     */
    private void init(Context context) {

        // Save references
        mActivityCtx = context;

    }

    /*
     * Set up the UI
     */
    private void initUI() {

        // Hide the spinner
        EventBus.getDefault().post(new GenericEvent(GenericEvent.EventType.HIDE_WAIT_SPINNER));

        // Set up buttons, unless the view is gone
        if (mSettingsOptionsLayout == null) {
            // The hide-spinner event is posted before this check, so the spinner is cleared even
            // when an event arrives after the view was destroyed.
            return;
        }
        // The options layout is emptied first, so repeated rebuilds replace rows rather than
        // stacking duplicates.
        setUpOptionsItems();
    }

    /*
     * Add the menu option items
     */
    private void setUpOptionsItems() {
        // Cleanup
        mSettingsOptionsLayout.removeAllViews();

        // Space
        Space space = new Space(mActivityCtx);
        // The gap is 10 pixels tall, because layout params take raw pixels, and it spans the full
        // width at the top of the list.
        ViewGroup.LayoutParams spaceParams = new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.MATCH_PARENT, 10);
        space.setLayoutParams(spaceParams);
        mSettingsOptionsLayout.addView(space);

        // Sound
        SettingsElement sound = new SettingsElement(mActivityCtx, SettingsElement.SettingsElementType.SOUND, SettingsElement.SettingsElementPosition.SINGLE);
        mSettingsOptionsLayout.addView(sound);

        // Promo Code
        SettingsElement promoCode = new SettingsElement(mActivityCtx, SettingsElement.SettingsElementType.PROMO_CODE, SettingsElement.SettingsElementPosition.SINGLE);
        mSettingsOptionsLayout.addView(promoCode);

        // Help
        SettingsElement help = new SettingsElement(mActivityCtx, SettingsElement.SettingsElementType.HELP, SettingsElement.SettingsElementPosition.SINGLE);
        mSettingsOptionsLayout.addView(help);

        // Connect
        SettingsElement connect = new SettingsElement(mActivityCtx, SettingsElement.SettingsElementType.CONNECT, SettingsElement.SettingsElementPosition.TOP);
        // Items show in the order they are added. Connect, Fan, Upgrade (when shown) and Rewards form one
        // TOP/MIDDLE/BOTTOM group, and Terms with Privacy form another. Reordering must keep each
        // group's TOP first and BOTTOM last.
        mSettingsOptionsLayout.addView(connect);

        // Fan page
        SettingsElement fan = new SettingsElement(mActivityCtx, SettingsElement.SettingsElementType.FAN, SettingsElement.SettingsElementPosition.MIDDLE);
        mSettingsOptionsLayout.addView(fan);

        // Upgrade account, for guest, Facebook and unknown player types
        User.UserType userType = App.getInstance().bbeClient.getAppDataManager().getUser().getUserType();
        // A null type counts as eligible. For example, with GUEST the first group reads Connect
        // TOP, Fan MIDDLE, Upgrade MIDDLE, Rewards BOTTOM. For any other type it reads Connect,
        // Fan, Rewards, and Fan stays MIDDLE.
        if (userType == null || userType == User.UserType.GUEST || userType == User.UserType.FACEBOOK) {
            SettingsElement upgradeAccount = new SettingsElement(mActivityCtx, SettingsElement.SettingsElementType.UPGRADE_ACCOUNT, SettingsElement.SettingsElementPosition.MIDDLE);
            mSettingsOptionsLayout.addView(upgradeAccount);
        }

        // Rewards
        SettingsElement rewards = new SettingsElement(mActivityCtx, SettingsElement.SettingsElementType.REWARDS, SettingsElement.SettingsElementPosition.BOTTOM);
        mSettingsOptionsLayout.addView(rewards);

        // Terms and conditions
        SettingsElement tac = new SettingsElement(mActivityCtx, SettingsElement.SettingsElementType.TAC, SettingsElement.SettingsElementPosition.TOP);
        // Starts the second group, which Privacy closes as BOTTOM.
        mSettingsOptionsLayout.addView(tac);

        // Privacy
        SettingsElement privacy = new SettingsElement(mActivityCtx, SettingsElement.SettingsElementType.PRIVACY, SettingsElement.SettingsElementPosition.BOTTOM);
        mSettingsOptionsLayout.addView(privacy);

        // Logout
        SettingsElement logout = new SettingsElement(mActivityCtx, SettingsElement.SettingsElementType.LOGOUT, SettingsElement.SettingsElementPosition.SINGLE);
        // Logout and Info are standalone rows after both groups.
        mSettingsOptionsLayout.addView(logout);

        // Info
        SettingsElement info = new SettingsElement(mActivityCtx, SettingsElement.SettingsElementType.INFO, SettingsElement.SettingsElementPosition.SINGLE);
        mSettingsOptionsLayout.addView(info);
    }
}

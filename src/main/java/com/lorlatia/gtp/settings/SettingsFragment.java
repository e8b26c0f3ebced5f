/*
 * Builds the settings screen as a vertical list of SettingsElement rows inside the bound options
 * layout. onCreateView binds the views, keeps the activity as context and calls initUI, which
 * rebuilds the whole list. The same rebuild runs when a FACEBOOK_ACCOUNT_LINKED GTPEvent arrives
 * on the default EventBus, or when an activity result comes back as RESULT_CANCELED. The fragment
 * stays registered with the bus from onAttach to onDetach, so initUI checks the bound layout for
 * null before touching it. Which optional rows appear depends on the user type, property info,
 * feature flags and the dev-user preference.
 */
package com.lorlatia.gtp.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lorlatia.foxwoods.common.util.AnalyticsHelper;
import com.lorlatia.gtp.R;
import com.lorlatia.gtp.common.App;
import com.lorlatia.gtp.common.models.User;
import com.lorlatia.gtp.common.util.FeatureMatrix;
import com.lorlatia.gtp.common.util.GTPEvent;
import com.lorlatia.gtp.common.util.GenericEvent;
import com.lorlatia.gtp.common.util.LoyaltyCardEvent;
import com.lorlatia.gtp.common.util.MessageHelpers;
import com.lorlatia.resone.common.settings.SettingsElement;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SettingsFragment extends Fragment {
	@BindView(R.id.settings_title) protected TextView mSettingsTitle;
	@BindView(R.id.settings_options_layout) protected LinearLayout mSettingsOptionsLayout;

	/**
	 * Set from getActivity in onCreateView and used as the context for every row; it is not
	 * cleared, so rebuilds triggered by later events still use it.
	 */
	private Context mActivityCtx;
	private Unbinder mUnbinder;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_CANCELED rebuilds the list; any other result code shows the Facebook failure
		// toast and leaves the rows as they are.
		if(resultCode == Activity.RESULT_CANCELED) {
			initUI();
		} else {
			MessageHelpers.showToastMessage("Unable to connect to Facebook");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_settings, container, false);
		// Binding must come before initUI, which builds nothing while mSettingsOptionsLayout is
		// null.
		mUnbinder = ButterKnife.bind(this, view);

		init(getActivity());
		initUI();

		AnalyticsHelper.getInstance().registerEvent("analytics_settings_view");

		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Unbinding nulls the bound fields, which turns any rebuild triggered by an event after
		// the view is destroyed into a no-op.
		if(mUnbinder != null) {
			mUnbinder.unbind();
			mUnbinder = null;
		}
	}

    @Override
    public void onAttach(Context context) {
		super.onAttach(context);
		// Registration lasts from attach to detach, longer than the view's life, so event handlers
		// can run before onCreateView or after onDestroyView.
		EventBus.getDefault().register(this);
    }

	@Override
	public void onDetach() {
		super.onDetach();
		EventBus.getDefault().unregister(this);
	}

	@Subscribe
	public void onMessage(LoyaltyCardEvent event) {
		event.getEventType().ordinal();
	}

	@Subscribe
	public void gtpEventMessage(GTPEvent event) {
		// Only FACEBOOK_ACCOUNT_LINKED rebuilds the rows; every other event type is ignored.
		switch (event.getEventType()) {
			case FACEBOOK_ACCOUNT_LINKED:
				initUI();
				break;
			default:
				break;
		}
	}

	private void init(Context activityCtx) {
		mActivityCtx = activityCtx;
	}

	private void initUI() {
		if(mSettingsOptionsLayout == null) {
			return;
		}
		setUpOptionsItems();
	}

	private void setUpOptionsItems() {
		// Clearing first lets initUI run any number of times without stacking duplicate rows.
		mSettingsOptionsLayout.removeAllViews();

		Space spacer = new Space(mActivityCtx);
		// The spacer's height of 10 is in pixels, as layout params take raw pixel sizes.
		spacer.setLayoutParams(new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.MATCH_PARENT, 10));
		mSettingsOptionsLayout.addView(spacer);

		SettingsElement sound = new SettingsElement(mActivityCtx, SettingsElement.SettingsElementType.SOUND, SettingsElement.SettingsElementPosition.TOP);
		mSettingsOptionsLayout.addView(sound);

		SettingsElement particles = new SettingsElement(mActivityCtx, SettingsElement.SettingsElementType.VFX_PARTICLES, SettingsElement.SettingsElementPosition.MIDDLE);
		mSettingsOptionsLayout.addView(particles);

		SettingsElement animations = new SettingsElement(mActivityCtx, SettingsElement.SettingsElementType.VFX_ANIMATIONS, SettingsElement.SettingsElementPosition.BOTTOM);
		mSettingsOptionsLayout.addView(animations);

		SettingsElement promoCode = new SettingsElement(mActivityCtx, SettingsElement.SettingsElementType.PROMO_CODE, SettingsElement.SettingsElementPosition.SINGLE);
		mSettingsOptionsLayout.addView(promoCode);

		SettingsElement help = new SettingsElement(mActivityCtx, SettingsElement.SettingsElementType.HELP, SettingsElement.SettingsElementPosition.SINGLE);
		mSettingsOptionsLayout.addView(help);

		SettingsElement connectFacebook = new SettingsElement(mActivityCtx, SettingsElement.SettingsElementType.CONNECT, SettingsElement.SettingsElementPosition.TOP);
		mSettingsOptionsLayout.addView(connectFacebook);

		SettingsElement fan = new SettingsElement(mActivityCtx, SettingsElement.SettingsElementType.FAN, SettingsElement.SettingsElementPosition.BOTTOM);
		mSettingsOptionsLayout.addView(fan);

		// A user counts as customer-first when the app data user's type is null, GUEST or
		// FACEBOOK; any other type skips the upgrade row.
		boolean isCustomerFirst = false;
		if(App.getInstance().bbeClient.getAppDataManager().getUser().getUserType() == null ||
		   App.getInstance().bbeClient.getAppDataManager().getUser().getUserType() == User.UserType.GUEST ||
		   App.getInstance().bbeClient.getAppDataManager().getUser().getUserType() == User.UserType.FACEBOOK) {
			isCustomerFirst = true;
		}

		if(isCustomerFirst) {
			// The upgrade and rewards rows share positions: when both are shown, upgrade is TOP
			// and rewards BOTTOM, and when only one is shown it is SINGLE. For example, a guest at
			// a property where showLoyaltyLink is true gets the pair, while a user of another type
			// there gets only the rewards row, as SINGLE.
			SettingsElement upgradeAccount = new SettingsElement(mActivityCtx, SettingsElement.SettingsElementType.UPGRADE_ACCOUNT,
					App.getInstance().bbeClient.getAppDataManager().getInitialPropertyInfo().showLoyaltyLink() ? SettingsElement.SettingsElementPosition.TOP : SettingsElement.SettingsElementPosition.SINGLE);
			mSettingsOptionsLayout.addView(upgradeAccount);
		}

		if(App.getInstance().bbeClient.getAppDataManager().getInitialPropertyInfo().showLoyaltyLink()) {
			SettingsElement rewardLoyaltyCard = new SettingsElement(mActivityCtx, SettingsElement.SettingsElementType.REWARDS,
					isCustomerFirst ? SettingsElement.SettingsElementPosition.BOTTOM : SettingsElement.SettingsElementPosition.SINGLE);
			mSettingsOptionsLayout.addView(rewardLoyaltyCard);
		}

		if(App.getInstance().bbeClient.getAppDataManager().canSwitchProperty()) {
			SettingsElement switchProperty = new SettingsElement(mActivityCtx, SettingsElement.SettingsElementType.PROP_SWITCHER, SettingsElement.SettingsElementPosition.SINGLE);
			mSettingsOptionsLayout.addView(switchProperty);
		}

		SettingsElement tac = new SettingsElement(mActivityCtx, SettingsElement.SettingsElementType.TAC, SettingsElement.SettingsElementPosition.TOP);
		mSettingsOptionsLayout.addView(tac);

		SettingsElement privacyPolicy = new SettingsElement(mActivityCtx, SettingsElement.SettingsElementType.PRIVACY, SettingsElement.SettingsElementPosition.BOTTOM);
		mSettingsOptionsLayout.addView(privacyPolicy);

		FeatureMatrix featureMatrix = FeatureMatrix.getInstance();
		// The debug launch row needs both the prod_dev_switcher flag and the dev-user preference.
		if(featureMatrix.featureEnabled("prod_dev_switcher") && App.getInstance().sharedPreferences.isDevUser()) {
			SettingsElement debugOfflineGame = new SettingsElement(mActivityCtx, SettingsElement.SettingsElementType.DEBUG_LAUNCH_GAME, SettingsElement.SettingsElementPosition.SINGLE);
			mSettingsOptionsLayout.addView(debugOfflineGame);
		}

		boolean setupLogoutButton = false;
		// The logout decision reads the user type from shared preferences, not from the app data
		// user used above. A GUEST needs the logout_prod_guest flag; anyone else, including a null
		// type, needs logout_prod, or logout_dev together with the app data user being a dev user.
		if(App.getInstance().sharedPreferences.getUserType() != null &&
		   App.getInstance().sharedPreferences.getUserType() == User.UserType.GUEST) {
			if(FeatureMatrix.getInstance().featureEnabled("logout_prod_guest")) {
				setupLogoutButton = true;
			}
		} else {
			if(FeatureMatrix.getInstance().featureEnabled("logout_prod")) {
				setupLogoutButton = true;
			} else if(FeatureMatrix.getInstance().featureEnabled("logout_dev") && App.getInstance().bbeClient.getAppDataManager().getUser().isDevUser()) {
				setupLogoutButton = true;
			}
		}

		if(setupLogoutButton) {
			setUpSignOutElement();
		}

		// Info is added last in every case, after the optional sign-out row.
		SettingsElement info = new SettingsElement(mActivityCtx, SettingsElement.SettingsElementType.INFO, SettingsElement.SettingsElementPosition.SINGLE);
		mSettingsOptionsLayout.addView(info);

		// Once the rows are in place, listeners on the default bus are told to hide the wait
		// spinner.
		EventBus.getDefault().post(new GenericEvent(GenericEvent.EventType.HIDE_WAIT_SPINNER));
	}

	private void setUpSignOutElement() {
		SettingsElement signout = new SettingsElement(mActivityCtx, SettingsElement.SettingsElementType.LOGOUT, SettingsElement.SettingsElementPosition.SINGLE);
		mSettingsOptionsLayout.addView(signout);
	}
}

/*
 * Routes the app at launch from the splash screen. onCreate creates the Facebook helper and starts
 * AppsFlyer tracking, then continueLoading shows the splash layout and fetches the server URLs
 * after 2000 ms. When the should_must flag is on and an Android version URL exists, versions are
 * fetched, and an update-required result shows a forced upgrade dialog instead of continuing. The
 * other successful paths reach attemptAppInit, which sends initApp only while the static
 * getUrlsCalled guard is clear. After initApp responds, a logged-in user goes through the daily
 * bonus check to ReturnBonusActivity or LobbyActivity, and anyone else goes to LoginActivity.
 */
package com.lorlatia.gtp.splash;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorlatia.foxwoods.common.util.AnalyticsHelper;
import com.lorlatia.gtp.R;
import com.lorlatia.gtp.common.App;
import com.lorlatia.gtp.common.BBEGenericCallback;
import com.lorlatia.gtp.common.BBEGenericCallbackWithResult;
import com.lorlatia.gtp.common.TrackedAppCompatActivity;
import com.lorlatia.gtp.common.dialogs.UpgradeDialog;
import com.lorlatia.gtp.common.models.DailyBonus;
import com.lorlatia.gtp.common.models.InitApp;
import com.lorlatia.gtp.common.models.StatusResponse;
import com.lorlatia.gtp.common.models.Versions;
import com.lorlatia.gtp.common.util.FacebookHelper;
import com.lorlatia.gtp.common.util.FeatureMatrix;
import com.lorlatia.gtp.common.util.MessageHelpers;
import com.lorlatia.gtp.common.util.appsflyer.AppsFlyerHelper;
import com.lorlatia.gtp.common.util.ftue.FTUEManager;
import com.lorlatia.gtp.lobby.LobbyActivity;
import com.lorlatia.gtp.login.LoginActivity;
import com.lorlatia.gtp.returnbonus.ReturnBonusActivity;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class SplashActivity extends TrackedAppCompatActivity {
	/**
	 * Set to true at the very start of onCreate, before super.onCreate, and never reset in this
	 * class.
	 */
	public static boolean initialized = false;
	/**
	 * Shared by all instances: it is set when initApp is requested, and cleared in onStop or after
	 * a failed initApp whose HTTP response is not 401.
	 */
	public static boolean getUrlsCalled = false;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		initialized = true;

		super.onCreate(savedInstanceState);

		FacebookHelper.getInstance();

		setupAppsFlyer();

		// The FTUE manager is created up front only when the coin store FTUE flag is on.
		if(FeatureMatrix.getInstance().featureEnabled("game_coinstore_ftue_enabled")) {
			FTUEManager.getInstance();
		}

		continueLoading();
	}

	private void continueLoading() {
		App.getInstance().checkForNetworkConnection(true, false);

		checkPerformanceSettings();

		setContentView(R.layout.activity_splash);
		ButterKnife.bind(this);

		// getUrls runs 2000 ms later on the looper of the thread that called continueLoading, and
		// the splash layout stays on screen meanwhile.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				getUrls(); // CALLS INIT APP AFTER VERSIONS
			}
		}, 2000L);
	}

	private void showFTUEDisableDialog() {
		if(!App.getInstance().sharedPreferences.getPrefTutorialComplete())
		{
			// The dialog cannot be cancelled, so only its two buttons close it, and both continue
			// loading after dismissing it; OK first marks the tutorial and every FTUE step
			// complete.
			new AlertDialog.Builder(this)
					.setTitle("DISABLE FTUE")
					.setMessage("Would you like to mark FTUE/Tutorial as complete?")
					.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							App.getInstance().sharedPreferences.setPrefTutorialComplete(true);
							FTUEManager.getInstance().markAllStepsCompleted();
							dialog.dismiss();
							continueLoading();
						}
					})
					.setNegativeButton("NO", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							dialog.dismiss();
							continueLoading();
						}
					})
					.setCancelable(false)
					.create().show();
		} else {
			continueLoading();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registering as the current activity gives the delayed login launch in loadLogin a
		// context to start from.
		App.getInstance().setCurrentActivity(this);
		setCurrentAppVersion();

		AnalyticsHelper.getInstance();

		if(FeatureMatrix.getInstance().featureEnabled("prod_dev_switcher") && App.getInstance().sharedPreferences.isDevUser()) {
			SharedPreferences prefs = App.getInstance().getSharedPreferences(App.getInstance().getPackageName(), Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			// The set from getStringSet is copied before adding, as Android forbids changing the
			// returned instance; because it is a set, the message stays a single entry however
			// many times the activity resumes.
			Set<String> messages = new HashSet<String>(prefs.getStringSet("QUEUED_MESSAGES", new HashSet<String>()));
			messages.add("Welcome back coder/tester/user - tap version number on login to toggle dev/prod mode");
			editor.putStringSet("QUEUED_MESSAGES", messages).apply();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();

		// Clearing the guard lets a later attemptAppInit call send initApp again.
		getUrlsCalled = false;
	}

	private void setCurrentAppVersion() {
		// Any exception, such as a failed package lookup, stops the remaining steps with no
		// report.
		try {
			PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			App.getInstance().bbeClient.getAppDataManager().setCurrentVersion(pInfo.versionName);
			App.getInstance().sharedPreferences.setCurrentVersion(pInfo.versionName);

			if(FeatureMatrix.getInstance().featureEnabled("rate_us_hri_logic")) {
				// The rate-us prompt becomes allowed when the version it was last shown for
				// differs from the current version name, or remind-me-later is set; nothing here
				// sets it back to false.
				if(!App.getInstance().sharedPreferences.getRateUsLastVersionShowed().equals(pInfo.versionName) ||
				   App.getInstance().sharedPreferences.getRateUsRemindMeLater()) {
					App.getInstance().sharedPreferences.setCanShowRateUS(true);
				}
			}
		} catch (Exception e) {

		}
	}

	private void setupAppsFlyer() {
		AppsFlyerHelper.getInstance().startTracking();

		// The attribution content is only logged, and only when it is present.
		Map attribContent = AppsFlyerHelper.getInstance().attribContent;

		if(attribContent != null) {
			Log.d("CasinoApp", "SplashActivity: dataContent: " + attribContent.toString());
		}
	}

	private void getUrls() {
		App.getInstance().bbeClient.getUrls(new BBEGenericCallback() {
			@Override
			public void onComplete() {
				// With should_must off, the version check is skipped and init runs directly.
				if(FeatureMatrix.getInstance().featureEnabled("should_must")) {
					String androidUrl = App.getInstance().bbeClient.URLS.VERSION_ANDROID_URL;

					try {
						AnalyticsHelper.getInstance().registerEvent("analytics_app_launched");
					} catch (Exception e) {

					}

					// A null or empty Android version URL also skips the version check.
					if(androidUrl != null && !androidUrl.isEmpty()) {
						App.getInstance().bbeClient.getVersions(new BBEGenericCallback() {
							@Override
							public void onComplete() {
								// A new session id is generated only on this success path, before
								// the versions are read.
								App.getInstance().bbeClient.getAppDataManager().generateAppSessionId();
								Versions versions = App.getInstance().bbeClient.getAppDataManager().getVersions();
								// Only an update-required result stops startup; missing versions
								// and a failed versions request both fall through to
								// attemptAppInit.
								if(versions != null) {
									if(versions.isUpdateRequired()) {
										updateRequired();
									} else {
										attemptAppInit();
									}
								} else {
									attemptAppInit();
								}
							}
						}, new com.android.volley.Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								attemptAppInit();
							}
						});
					} else {
						attemptAppInit();
					}
				} else {
					attemptAppInit();
				}
			}
		}, new com.android.volley.Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e("CasinoApp", "getUrls Failed to contact server");
				if(!FeatureMatrix.getInstance().featureEnabled("network_disconnected_dialog")) {
					MessageHelpers.showToastMessage("Failed to contact server. Please try again.");
				}
			}
		});
	}

	private void updateRequired() {
		// The dialog is created in must mode and declining does nothing, so the app stays on the
		// splash screen without reaching init.
		new UpgradeDialog(this,
				new UpgradeDialog.InteractionListener() {
					@Override
					public void onAcceptClicked() {
						String appPackageName = getPackageName();
						try {
							// The market scheme opens the store app; if no activity can handle it,
							// the link from the stored versions is opened instead.
							startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
						} catch (ActivityNotFoundException anfe) {
							startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(App.getInstance().bbeClient.getAppDataManager().getVersions().urlToLink)));
						}
					}

					@Override
					public void onDeclineClicked() {
						// Intentionally left blank
					}
				}, "must").show();
	}

	private void attemptAppInit() { // GET CALLED BY getUrls() THEN CALLED BY getVersions()
		// Only run once until the activity is stopped
		if(getUrlsCalled) {
			return;
		}

		// Setting the guard before the request blocks every further attemptAppInit call until
		// onStop or an error handler clears it.
		getUrlsCalled = true;

		App.getInstance().bbeClient.initApp(new Response.Listener<InitApp>() {
			@Override
			public void onResponse(InitApp response)
			{
				App.getInstance().bbeClient.getAppDataManager().updateFavourites(response.favourites);

				// When the server reports no linked Facebook account, the local Facebook session
				// is logged out.
				if (!response.settings.hasLinkedFacebook())
				{
					FacebookHelper.getInstance();
					FacebookHelper.LogoutFacebook();
				}

				// Logged-in users go through the daily bonus check; everyone else goes to login.
				if(App.getInstance().sharedPreferences.getUserCurrentlyLoggedIn()) {
					App.getInstance().bbeClient.checkDailyBonus(new BBEGenericCallbackWithResult<Boolean>() {
						@Override
						public void onResult(Boolean result) {
							if(result)
							{
								getDailyBonus();
							}
							else
							{
								loadLobby();
							}
						}

						@Override
						public void onError() {
							Log.d("CasinoApp", "LobbyFragmentBase: An error occurred in checkDailyBonus");
							// Every failure of the bonus check, whether reported by the server or
							// a network error, falls back to the lobby.
							loadLobby();
						}
					}, new com.android.volley.Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							Log.e("CasinoApp", "checking for daily bonus failed");
							loadLobby();
						}
					});
				} else {
					loadLogin();
				}
			}
		}, new com.android.volley.Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e("CasinoApp", "initApp Failed to contact server");
				// BBEJsonRequest itself retries a lost connection or an expired session, and when that
				// fails it shows its own message or goes to login.
				if(error.networkResponse == null || error.networkResponse.statusCode == 401) {
					// Returning here leaves getUrlsCalled set, so this activity makes no further
					// initApp attempt until onStop.
					return;
				}
				// Clearing the guard lets a later attemptAppInit call send initApp again.
				getUrlsCalled = false;
				if(!FeatureMatrix.getInstance().featureEnabled("network_disconnected_dialog")) {
					MessageHelpers.showToastMessage("Failed to contact server. Please try again.");
				}
			}
		});
	}

	private void loadLogin() {
		// The token is already known to be non-null here, so the bracketed test reduces to the
		// logged-in flag: the logged-out toast needs a non-empty token with that flag set.
		if(App.getInstance().sharedPreferences.getUserAccessToken() != null && !App.getInstance().sharedPreferences.getUserAccessToken().isEmpty() &&
			(App.getInstance().sharedPreferences.getUserAccessToken() == null || App.getInstance().sharedPreferences.getUserCurrentlyLoggedIn())) {
			MessageHelpers.showToastMessage("You've been logged out. Please log in again.", false);
			// After 3000 ms, LoginActivity starts from whatever activity is current at that
			// moment; the splash is not finished on this path, and any failure to start is
			// swallowed.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					try {
						Intent mainIntent = new Intent(App.getInstance().getCurrentActivity(), LoginActivity.class);
						startActivity(mainIntent);
					} catch (Exception e) {

					}
				}
			}, 3000);
		} else {
			Intent mainIntent = new Intent(this, LoginActivity.class);
			// The splash finishes right after starting login, so it does not stay behind it in the
			// back stack.
			mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			mainIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(mainIntent);
			finish();
		}
	}

	private void loadLobby() {
		// The send coins value is requested with no callback here.
		App.getInstance().bbeClient.getSendCoinsValue();

		// The gift query is marked active before the request, so another loadLobby call while it
		// is active does not send a second one.
		if(!FacebookHelper.getInstance().isGiftQueryActive()) {
			FacebookHelper.getInstance().togglePendingGiftQueryActive();
			App.getInstance().bbeClient.getPendingGifts(new Response.Listener<StatusResponse>() {
				@Override
				public void onResponse(StatusResponse response) {
					Log.d("CasinoApp", "Pending gifts received.");
				}
			}, new com.android.volley.Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					Log.d("CasinoApp", "Pending gifts receive error.");
				}
			});
		}

		Intent mainIntent = new Intent(this, LobbyActivity.class);
		mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mainIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(mainIntent);
		finish();
	}

	private void loadReturnBonus() {
		// The return bonus screen is reached only after the daily bonus was stored without an
		// exception.
		Intent mainIntent = new Intent(this, ReturnBonusActivity.class);
		startActivity(mainIntent);
		finish();
	}

	private void getDailyBonus() {
		Log.d("CasinoApp", "SplashActivity: Getting daily bonus");

		App.getInstance().bbeClient.getDailyBonusFromServer(new BBEGenericCallbackWithResult<DailyBonus>() {
			@Override
			public void onResult(DailyBonus bonus) {
				// If storing the bonus or starting the return bonus screen throws, the lobby is
				// loaded instead.
				try {
					App.getInstance().bbeClient.getAppDataManager().updateDailyBonus(bonus);
					loadReturnBonus();
				} catch (Exception e) {
					loadLobby();
				}
			}

			@Override
			public void onError() {
				loadLobby();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e("CasinoApp", "SplashActivity: checking for daily bonus failed");
				loadLobby();
			}
		});
	}

	private void checkPerformanceSettings() {
	}
}

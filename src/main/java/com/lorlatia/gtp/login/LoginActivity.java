/*
 * Hosts the login screens in one fragment container and, once sign-in or sign-up finishes, loads
 * app data and sends the user on to the next screen. A fresh launch shows the landing fragment.
 * Fragments then call back through the navigation interface to swap screens, show or hide the
 * spinner and report completion. Completion calls initApp. On success a daily-bonus check follows:
 * a waiting bonus is fetched and stored before the return bonus screen opens, while no bonus or
 * any failure along that path opens the lobby, and an initApp failure goes back to the landing
 * fragment. A first Back press is passed to the cancel handler of the topmost tagged fragment.
 */
package com.lorlatia.gtp.login;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorlatia.foxwoods.common.util.AnalyticsHelper;
import com.lorlatia.foxwoods.login.LoginLandingFragment;
import com.lorlatia.foxwoods.login.SignInFragment;
import com.lorlatia.gtp.R;
import com.lorlatia.gtp.common.App;
import com.lorlatia.gtp.common.BBEGenericCallbackWithResult;
import com.lorlatia.gtp.common.TrackedAppCompatActivity;
import com.lorlatia.gtp.common.models.DailyBonus;
import com.lorlatia.gtp.common.models.InitApp;
import com.lorlatia.gtp.common.util.LeaderboardsHelper;
import com.lorlatia.gtp.common.util.appsflyer.AppsFlyerHelper;
import com.lorlatia.gtp.common.widgets.PaTaCFragment;
import com.lorlatia.gtp.common.widgets.WaitSpinner;
import com.lorlatia.gtp.lobby.LobbyActivity;
import com.lorlatia.gtp.returnbonus.ReturnBonusActivity;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends TrackedAppCompatActivity implements LoginNavigationInterface, OnFragmentInteractionListener {
    private FragmentManager mFragmentManager;
    /**
     * Filled in by ButterKnife.bind in onCreate and null before that, so no spinner call may run
     * earlier.
     */
    @BindView(R.id.wait_spinner)
    protected WaitSpinner mWaitSpinner;

    /**
     * Keeps a second onSignInComplete from starting another initApp while one is pending; only an
     * initApp error sets it back to false.
     */
    private boolean loginContinuing = false;

    private String mAction;  //general purpose variables for interaction callback
    private String mUrl;     //same as above

    /**
     * Only ever assigned true, when a bonus check reports a waiting bonus; nothing in this class
     * resets it to false.
     */
    private boolean mBonusWaiting;
    private boolean switcherLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        mFragmentManager = getSupportFragmentManager();
        // A new launch starts on the landing fragment; a recreated one keeps its restored fragment.
        if (savedInstanceState == null) {
            goToLogin();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void reportCancelEvent() {
    }

    @Override
    public void goBack() {
        onBackPressed();
    }

    @Override
    public void showWaitSpinner() {
        mWaitSpinner.show();
    }

    @Override
    public void hideWaitSpinner() {
       mWaitSpinner.hide();
    }

    @Override
    public void onSignUpComplete() {
        // Follows the same initApp-then-bonus path as onSignInComplete, but without the
        // loginContinuing check, so each call starts its own request.
        App.getInstance().bbeClient.initApp(new Response.Listener<InitApp>() {
            @Override
            public void onResponse(InitApp response) {
                continueAfterBonusCheck();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                goToLogin();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first Back event is handled here (repeat count 0, SDK above 5); held or
        // repeated presses go straight to super.
        if (Integer.parseInt(Build.VERSION.SDK) > 5
                && keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            Log.d("CDA", "onKeyDown Called");
            String fragment = "";
            Fragment fragment2 = null;
            try {
                int stackHeight = mFragmentManager.getBackStackEntryCount();
                if (stackHeight > 0) {
                    // The back-stack entry name is used as a fragment tag, which matches only
                    // entries pushed by loadFragmentWithTag; loadFragment pushes a null name, so
                    // no fragment is found for those entries.
                    fragment = mFragmentManager.getBackStackEntryAt(stackHeight - 1).getName();
                    fragment2 = mFragmentManager.findFragmentByTag(fragment);
                }
            } catch ( Exception e) {

            }

            // An empty back stack or an untagged top entry also leaves fragment2 null and gets the
            // default Back handling.
            if (fragment2 != null) {
                if (fragment2 instanceof PaTaCFragment) {
                    ((PaTaCFragment) fragment2).onCancelClicked();
                } else if (fragment2 instanceof SignUpFragment) {
                    ((SignUpFragment) fragment2).cancelButtonClicked();
                } else if (fragment2 instanceof SignInFragment) {
                    AnalyticsHelper.getInstance().registerEvent("analytics_sign_in_cancel");
                    onBackPressed();
                } else if (fragment2 instanceof NewUserIDFragment) {
                    ((NewUserIDFragment) fragment2).onCancelPressed();
                } else if (fragment2 instanceof NewUserAccountFragment) {
                    ((NewUserAccountFragment) fragment2).onCancelPressed();
                } else  {
                    onBackPressed();
                }

                // Returning true consumes the key so the system does not also run its default Back
                // action.
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onSignInComplete() {
        // The flag is cleared when initApp fails, so a later completion can start initApp again.
        if (loginContinuing) {
            return;
        }
        loginContinuing = true;

        App.getInstance().bbeClient.initApp(new Response.Listener<InitApp>() {
            @Override
            public void onResponse(InitApp response) {
                continueAfterBonusCheck();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loginContinuing = false;
                goToLogin();
            }
        });
    }

    private boolean needsToChooseProperty() {
        // Is there a initial property and does it require you to choose once?
        return App.getInstance().bbeClient.getAppDataManager().getInitialPropertyInfo() != null
                && App.getInstance().bbeClient.getAppDataManager().getInitialPropertyInfo().forceSwitchProperty();
    }

    private boolean hasCompletedFTUE() {
        return App.getInstance().bbeClient.getAppDataManager().hasCompletedFTUE();
    }

    private void loadDailyBonus() {
    }

    private boolean hasADailyBonusWaiting() {
        //this is only checked upon login, to see if server has a DailyBonus waiting

        Response.ErrorListener bonusErrorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e("Foxwoods", "LoginActivity: checking for daily bonus failed");
            }
        };

        App.getInstance().bbeClient.checkDailyBonus(new BBEGenericCallbackWithResult<Boolean>() {
            @Override public void onResult(Boolean bonusWaiting) {
                if (bonusWaiting) {
                    mBonusWaiting = bonusWaiting;
                }
            }

            @Override public void onError() {
                Log.d("Foxwoods", "LoginActivity: An error occurred in checkDailyBonus");
            }
        }, bonusErrorListener);

        return mBonusWaiting;
    }

    /**
     * Three outcomes: the result true stores the flag and fetches the bonus, false opens the
     * lobby, and both error routes also open the lobby so login never stops on a failed check.
     */
    private void continueAfterBonusCheck() {
        App.getInstance().bbeClient.checkDailyBonus(new BBEGenericCallbackWithResult<Boolean>() {
            @Override public void onResult(Boolean bonusWaiting) {
                if (bonusWaiting) {
                    mBonusWaiting = bonusWaiting;
                    getDailyBonus();
                } else {
                    loadLobby();
                }
            }

            @Override public void onError() {
                Log.d("Foxwoods", "LoginActivity: An error occurred in checkDailyBonus");
                loadLobby();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e("Foxwoods", "LoginActivity: checking for daily bonus failed");
                loadLobby();
            }
        });
    }

    /**
     * A bonus that is fetched and stored leads to the return bonus screen; any error callback or
     * exception leads to the lobby.
     */
    private void getDailyBonus() {
        Log.d("Foxwoods", "LoginActivity: Getting daily bonus");

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Foxwoods", "LoginActivity: checking for daily bonus failed");
                loadLobby();
            }
        };

        App.getInstance().bbeClient.getDailyBonusFromServer(new BBEGenericCallbackWithResult<DailyBonus>() {
            @Override
            public void onResult(DailyBonus dailyBonus) {
                // If storing the bonus throws, the lobby opens instead of the return bonus screen.
                try {
                    App.getInstance().bbeClient.getAppDataManager().updateDailyBonus(dailyBonus);
                    loadReturnBonus();
                } catch (Exception e) {
                    loadLobby();
                }
            }

            @Override
            public void onError() {
                loadLobby();
            }
        }, errorListener);
    }

    private void intializeLeaderboardData() {
        LeaderboardsHelper.getInstance().getLeaderboardsData();
    }

    private void loadLobby() {
        mWaitSpinner.hide();
        // The app-wide flag is set before the lobby starts so the lobby can tell it was reached
        // through login.
        App.getInstance().mLoginOrigin = true;
        Intent intent = new Intent(this, LobbyActivity.class);
        // CLEAR_TOP with REORDER_TO_FRONT reuses an existing lobby instance instead of stacking a
        // new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
        // Finishing keeps Back in the lobby from returning to the login screens.
        finish();
    }

    private void chooseCasino() {
        hideWaitSpinner();
    }


    private void loadReturnBonus() {
        mWaitSpinner.hide();
        startActivity(new Intent(this, ReturnBonusActivity.class));
        // Finishing removes login from the task, so Back from the bonus screen does not land here.
        finish();
    }

    @Override
    public void loadFragment(Fragment fragment) {
        FragmentTransaction t = mFragmentManager.beginTransaction();
        t.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);
        t.replace(R.id.login_fragment_container, fragment);
        // The back-stack entry gets a null name, so Back on this screen is not routed to a
        // fragment cancel handler and falls through to super.onKeyDown.
        t.addToBackStack(null);
        t.commit();
    }

    @Override
    public void loadFragmentWithTag(Fragment fragment, String tag) {
        FragmentTransaction t = mFragmentManager.beginTransaction();
        t.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);
        // The same tag is used as the fragment tag and the back-stack entry name; onKeyDown relies
        // on that to turn the top entry back into this fragment.
        t.replace(R.id.login_fragment_container, fragment, tag);
        t.addToBackStack(tag);
        t.commit();
    }

    @Override
    public void loadFragmentNoAnimation(Fragment fragment) {
        FragmentTransaction t = mFragmentManager.beginTransaction();
        // No back-stack entry is added, so the new fragment replaces the current one and Back
        // cannot return to it.
        t.replace(R.id.login_fragment_container, fragment);
        // Allowing state loss lets this commit run even after the activity state is saved, as can
        // happen when goToLogin runs from a network error callback.
        t.commitAllowingStateLoss();
    }

    @Override
    public void onFragmentInteraction(String action, String url) {
        // Only the latest pair is kept; each call overwrites the previous action and URL.
        mAction = action;
        mUrl = url;
        Log.d("Foxwoods", "fragment interaction: " + action + " url: " + url);
    }

    @Override
    public HashMap<String, String> getFragmentInteractionItems() {
        // The map always has one entry; before any interaction both its key and its value are
        // null.
        HashMap<String, String> map = new HashMap<>();
        map.put(mAction, mUrl);
        return map;
    }

    private void goToLobby() {
        Intent intent = new Intent(this, LobbyActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }

    private void goToLogin() {

        // Attribution data is only logged when present; it does not change which screen is shown.
        Map dataContent = AppsFlyerHelper.getInstance().attribContent;
        if (dataContent != null) {
            Log.d("Foxwoods", "SplashActivity: dataContent: " + dataContent.toString());
        }

        // Fetches the manager again before replacing whatever fragment is shown with the landing
        // fragment, without animation.
        mFragmentManager = getSupportFragmentManager();
        loadFragmentNoAnimation(new LoginLandingFragment());
    }
}

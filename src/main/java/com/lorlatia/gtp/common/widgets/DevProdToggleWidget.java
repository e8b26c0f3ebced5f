/*
 * Shows the app version, the build number and whether the API URL is dev or prod, and lets
 * eligible users switch servers by tapping. init inflates and binds the layout, then enables
 * switching only when the prod_dev_switcher feature is on and the current user is a dev user;
 * otherwise the server label and second separator are hidden. A tap shows a wait spinner and a
 * click-blocking mask, flips the useProdURL preference, resets the client base URL and refetches
 * URLs. On success the labels are refreshed and dev or prod analytics are initialised.
 */
package com.lorlatia.gtp.common.widgets;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorlatia.foxwoods.common.util.AnalyticsHelper;
import com.lorlatia.gtp.R;
import com.lorlatia.gtp.common.App;
import com.lorlatia.gtp.common.BBEGenericCallback;
import com.lorlatia.gtp.common.util.FeatureMatrix;
import com.lorlatia.gtp.common.util.MessageHelpers;
import com.lorlatia.gtp.login.LoginNavigationInterface;

public class DevProdToggleWidget extends ConstraintLayout {

    private Context mCtx;

    @BindView(R.id.dptoggle_server)
    protected TextView mServerNameText;

    @BindView(R.id.dptoggle_build)
    protected TextView mBuildText;

    @BindView(R.id.dptoggle_version)
    protected TextView mVersiontext;

    @BindView(R.id.dptoggle_separator_2)
    protected TextView mSeparator2;

    @BindView(R.id.dptoggle_container)
    protected View mContainer;

    @BindView(R.id.dptoggle_click_mask)
    protected RelativeLayout mClickMask;

    /**
     * Taken from the current activity in init; the cast throws ClassCastException if that activity
     * does not implement LoginNavigationInterface.
     */
    LoginNavigationInterface mNavigationInterface;

    /**
     * Set at most once, in init; while it is false, taps on the container do nothing.
     */
    private boolean enableFunctionality = false;

    public DevProdToggleWidget(Context context) {
        super(context);
        init(context);
    }

    public DevProdToggleWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DevProdToggleWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mCtx = context;
        mNavigationInterface = (LoginNavigationInterface)App.getInstance().mCurrentActivity;
        LayoutInflater inflater = (LayoutInflater) mCtx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.widget_dev_prod_toggle, this, true);
        //noinspection ResultOfMethodCallIgnored
        ButterKnife.bind(this, view);

        // Both checks must pass to enable switching; the dev-user flag here comes from the user
        // object held by the app data manager.
        if(!FeatureMatrix.getInstance().featureEnabled("prod_dev_switcher") || !App.getInstance().bbeClient.getAppDataManager().getUser().isDevUser()) {
            mServerNameText.setVisibility(GONE);
            mSeparator2.setVisibility(GONE);
        } else {
            enableFunctionality = true;
        }

        // Runs whether or not switching is enabled, so every user sees the version and build text.
        showServerInformaton();
    }

    @OnClick(R.id.dptoggle_container)
    public void containerToggled() {
        //Show a wait spinner and toggle the server
        if(enableFunctionality) {
            mNavigationInterface.showWaitSpinner();
            // Visible, clickable and focusable together, the mask takes further taps while the
            // switch is in progress.
            mClickMask.setVisibility(VISIBLE);
            mClickMask.setClickable(true);
            mClickMask.setFocusable(true);
            // The mask and spinner are cleared after a fixed 5000 ms, whether or not getUrls has
            // completed by then.
            mClickMask.postDelayed(new Runnable() {
                @Override
                public void run() {
                    clearMask();
                }
            }, 5000);
            toggleServer();
        }
    }

    private void toggleServer() {
        //Toggle our flag in SharedPreferences
        if(App.getInstance().sharedPreferences.useProdURL()) {
            App.getInstance().sharedPreferences.setUseProdURL(false);
        }
        else {
            App.getInstance().sharedPreferences.setUseProdURL(true);
        }
        getUrls();
    }

    private void getUrls() {
        App.getInstance().bbeClient.resetBaseURL();
        App.getInstance().bbeClient.getUrls(new BBEGenericCallback() {
            @Override
            public void onComplete() {
                showServerInformaton();

                // This check reads the dev-user flag from shared preferences, not from the user
                // object that init checks.
                if(FeatureMatrix.getInstance().featureEnabled("prod_dev_switcher") && App.getInstance().sharedPreferences.isDevUser()) {
                    AnalyticsHelper.getInstance().initializeDevAnalytics();
                }
                else {
                    AnalyticsHelper.getInstance().initializeProdAnalytics();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Foxwoods", "getUrls Failed to contact server");

                // The toast appears only when the network_disconnected_dialog feature is off.
                if(!FeatureMatrix.getInstance().featureEnabled("network_disconnected_dialog")) {
                    MessageHelpers.showToastMessage("Failed to contact server. Please try again.");
                }


            }
        });
    }

    private void showServerInformaton() {
        //Set the server text
        try {
            Activity act = App.getInstance().getCurrentActivity();
            PackageInfo pInfo = act.getPackageManager().getPackageInfo(act.getPackageName(), 0);
            String appVersion = pInfo.versionName;
            int buildVersion = pInfo.versionCode;

            String deployType = "";
            //Get the API URL
            String url = App.getInstance().bbeClient.URLS.getAPI("");

            // Lowercasing makes the match case-insensitive; any URL containing gtpdev is labelled
            // DEV, and every other URL is labelled PROD.
            url = url.toLowerCase();
            if (url.contains("gtpdev")) {
                deployType = "- DEV API";
            } else {
                deployType = "- PROD API";
            }

            mVersiontext.setText(appVersion);
            // For example, versionCode 42 with a dev URL gives "Build 42 - DEV API".
            mBuildText.setText("Build " + String.valueOf(buildVersion) + " " + deployType);
        }

        catch (PackageManager.NameNotFoundException namex) {
            // When the package lookup fails, the whole version block is hidden instead of showing
            // partial text.
            mContainer.setVisibility(GONE);
        }

    }

    private void clearMask() {
        mClickMask.setVisibility(GONE);
        mClickMask.setClickable(false);
        mClickMask.setFocusable(false);
        // Mirrors containerToggled step for step, undoing the mask state and the spinner.
        mNavigationInterface.hideWaitSpinner();
    }

}

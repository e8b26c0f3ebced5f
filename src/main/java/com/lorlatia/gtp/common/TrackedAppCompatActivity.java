/*
 * Base activity that keeps App's current-activity pointer in step with the lifecycle and shows
 * dialogs one at a time. onCreate and onResume register the activity as current, and onPause and
 * onDestroy clear it. showDialog keeps at most one dialog in mCommonDialog and puts the rest in a
 * static queue; each dismissal pulls the next one. A one-second Handler loop started in onCreate
 * drains queued dialogs, queued quick messages and messages saved in SharedPreferences under
 * "QUEUED_MESSAGES". It also wraps the context with ViewPump, owns a PermissionHelper and, when
 * the feature flag is on, registers a connectivity receiver.
 */
package com.lorlatia.gtp.common;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.lorlatia.gtp.R;
import com.lorlatia.gtp.common.dialogs.GenericDialog;
import com.lorlatia.gtp.common.util.FeatureMatrix;
import com.lorlatia.gtp.common.util.PermissionHelper;
import com.lorlatia.gtp.common.util.network.NetworkChangeReceiver;
import com.lorlatia.gtp.splash.SplashActivity;

import ie.nordavex.extremepush.PushConnector;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public abstract class TrackedAppCompatActivity extends AppCompatActivity {

    /**
     * The dialog this activity is currently showing; null once hideDialog dismisses it.
     */
    private Dialog mCommonDialog;
    private PermissionHelper mPermissionsHelper;
    private NetworkChangeReceiver mNetworkChangeReceiver;
    private AudioManager audioManager;

    /**
     * Static and shared by all subclasses, so it reflects whichever activity resumed or paused
     * last; while false, showDialog only queues.
     */
    protected static boolean mIsActive = false;

    private static ArrayList<Dialog> mQueuedDialogs;
    /**
     * Created once and never reset, so quick messages queued in one activity are shown by a later
     * one.
     */
    private static ArrayList<QuickMessage> mQueuedQuickMessages = new ArrayList<>();

    /**
     * Static, so each onCreate replaces it with a new handler.
     */
    protected static Handler mQueuedMessageHandler;
    protected final static int mRefreshDuration = 1000;

    /**
     * Holds the text and the autoDismiss flag later handed to GenericDialog.
     */
    public static class QuickMessage {
        public String message;
        public boolean autoDismiss;
        public QuickMessage(String _msg, boolean _dismiss) {
            message = _msg;
            autoDismiss = _dismiss;
        }
    }

    // wrap the base context with ViewPump
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered already in onCreate, so a subclass's onCreate after super sees itself as
        // current.
        App.getInstance().setCurrentActivity(this);

        Log.d("Foxwoods", "TrackedAppCompatActivity: this activity: " + this.getClass().getSimpleName());
        mPermissionsHelper = new PermissionHelper(this);
        // The dialog queue is static but recreated in every onCreate, so dialogs queued before a new
        // activity is created are dropped; queued quick messages carry on to it.
        mQueuedDialogs = new ArrayList<>();

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        if (!SplashActivity.initialized) {
            // something went very wrong so get back to splash screen as quickly as possible!
            Log.e("Foxwoods", "App has not been correctly initialized, returning to Splash Screen");
            App.getInstance().bounceToSplashScreen();
        }
        // Each instance starts its own loop, which runs until that instance is destroyed.
        setUpRefreshTimer();
        if (FeatureMatrix.getInstance().featureEnabled("network_disconnected_dialog")) {
            registerNetworkChangeStateReceiver();
        }

    }

    private void registerNetworkChangeStateReceiver() {
        IntentFilter filter = new IntentFilter();
        // Registered at runtime and unregistered in onDestroy under the same feature check.
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        mNetworkChangeReceiver = new NetworkChangeReceiver();
        registerReceiver(mNetworkChangeReceiver, filter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers again because onPause may have cleared the pointer.
        App.getInstance().setCurrentActivity(this);
        mIsActive = true;
    }

    @Override
    protected void onPause() {
        super.onPause();

        mIsActive = false;

        TrackedAppCompatActivity currentActivity = App.getInstance().getCurrentActivity();
        // Clears only when the current activity is not the splash screen; clearTrackedApp also
        // requires it to be this instance.
        if (currentActivity != null && !(currentActivity instanceof SplashActivity)) {
            clearTrackedApp();
        }
        // mIsActive is already false here, so when the dismiss listener calls showDialog, the next
        // dialog goes back into the queue instead of showing.
        hideDialog();
        mPermissionsHelper.dismissDialogs();

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        clearTrackedApp();

        try {
            if (FeatureMatrix.getInstance().featureEnabled("network_disconnected_dialog")) {
                unregisterReceiver(mNetworkChangeReceiver);
            }
        } catch (Exception e) {
            // it may throw an exception if not already registered
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards the result to PermissionHelper without calling super.
        mPermissionsHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void clearTrackedApp() {
        TrackedAppCompatActivity currentActivity = App.getInstance().getCurrentActivity();
        // Leaves a newer activity's registration untouched.
        if (currentActivity != null && currentActivity.equals(this)) {
            App.getInstance().setCurrentActivity(null);
        }
    }

    public void showDialog(final Dialog dialog) {

        /*    Gives the dialog a new OnDismissListener that shows the next queued dialog
        once this one is dismissed. While inactive, or while another dialog is showing,
        the dialog is queued instead. */

        if (!mIsActive) {

            // The contains check stops the same Dialog instance from being queued twice.
            if (!mQueuedDialogs.contains(dialog)) {
                mQueuedDialogs.add(dialog);
            }

        } else {
            if (mCommonDialog != null && mCommonDialog.isShowing()) {
                if (!mQueuedDialogs.contains(dialog)) {
                    mQueuedDialogs.add(dialog);
                }
            } else {

                mCommonDialog = dialog;

                // A Dialog keeps a single dismiss listener, so this replaces any set earlier.
                mCommonDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (mQueuedDialogs.size() > 0) {
                            // The head is taken off the queue; if this activity is no longer
                            // active, showDialog adds it back at the tail.
                            Dialog queuedDialog = mQueuedDialogs.remove(0);
                            showDialog(queuedDialog);
                        }
                    }
                });

                try {
                    if (getApplicationContext() != null) {
                        mCommonDialog.show();
                    }
                    // Drops the shown dialog from the queue. The refresh loop passes the head
                    // without removing it, so after showDialog(q[0]) succeeds, q[0] leaves the
                    // queue here.
                    if (mQueuedDialogs.size() > 0) {
                        mQueuedDialogs.remove(dialog);
                    }
                } catch (Exception e) {
                    // If show throws, the error is only logged and mCommonDialog still holds this
                    // dialog, though it is not showing.
                    Log.e("Foxwoods", "TrackedAppCompatActivity: error showing queued dialog: " + e.toString());
                }
            }
        }
    }

    public void showQuickMessage(String message) {
        showQuickMessage(message, true);     // defaults to autodismiss mode
    }

    public void showQuickMessage(String message, boolean autoDismiss) {

        // With no current activity the message is dropped, not queued.
        if (App.getInstance().getCurrentActivity() == null) {
            return;
        }
        // The dialog is built on the current activity's context but enters this activity's queue.
        showDialog(new GenericDialog(App.getInstance().getCurrentActivity(), message, autoDismiss));
    }

    private void checkForQueuedQuickMessage() {

        // Only the current, unfinished activity shows it, on its own window, which its onPause then hides.
        if (mQueuedQuickMessages.size() > 0 && App.getInstance().getCurrentActivity() == this && !isFinishing()) {
            String message = mQueuedQuickMessages.get(0).message;
            boolean autoDismiss = mQueuedQuickMessages.get(0).autoDismiss;
            // Only the queue's own show pops its head; a message shown directly leaves the queue as it is.
            mQueuedQuickMessages.remove(0);
            showQuickMessage(message, autoDismiss);
        }
    }

    private void checkForQueuedDialog() {
        // Peeks without removing; showDialog removes the dialog once it is shown, and the contains
        // check keeps it from being queued twice.
        if (mQueuedDialogs.size() > 0) {
            showDialog(mQueuedDialogs.get(0));
        }
    }

    private void checkForQueuedMessagesInUserPrefs() {
        SharedPreferences prefs = App.getInstance().getSharedPreferences(App.getInstance().getPackageName(), MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Copied into a new set because the set SharedPreferences returns must not be modified.
        // With two stored messages, the first shows and the second waits in the dialog queue, in
        // no fixed order.
        Set<String> setOfMessages = new HashSet<>(prefs.getStringSet("QUEUED_MESSAGES", new HashSet<String>()));
        if (setOfMessages.size() > 0) {
            for (String message : setOfMessages) {
                showQuickMessage(message, false);
            }
            setOfMessages.clear();
            // An empty set is stored straight after showing, so the next pass does not show the
            // same messages again.
            editor.putStringSet("QUEUED_MESSAGES", setOfMessages).apply();
        }
    }

    private void setUpRefreshTimer() {
        // Created on the thread that calls onCreate, so the loop runs on the main thread.
        mQueuedMessageHandler = new Handler();
        mQueuedMessageHandler.postDelayed(runnable, mRefreshDuration);
    }

    /**
     * Each pass checks queued dialogs, then queued quick messages, then stored messages, and
     * reposts itself.
     */
    private Runnable runnable = new Runnable() {
        public void run() {
            // A destroyed activity's loop ends here: the shared handler may be a newer activity's,
            // so onDestroy cannot always remove it.
            if (isDestroyed()) return;
            checkForQueuedDialog();
            checkForQueuedQuickMessage();
            checkForQueuedMessagesInUserPrefs();
            mQueuedMessageHandler.postDelayed(this, mRefreshDuration);
        }
    };

    public void queueDialog(Dialog dialog) {
        // Unlike showDialog, there is no duplicate check; an active activity's loop shows the
        // dialog within about a second.
        mQueuedDialogs.add(dialog);
    }

    public void queueQuickMessage(String message, boolean autoDismiss) {
        QuickMessage quickMessage = new QuickMessage(message, autoDismiss);
        mQueuedQuickMessages.add(quickMessage);
    }

    public void queueQuickMessage(String message) {
        queueQuickMessage(message, true);
    }


    public void hideDialog() {
        // Only a showing dialog is dismissed and forgotten; one that is not showing keeps its
        // reference.
        if (mCommonDialog != null && mCommonDialog.isShowing()) {
            try {
                mCommonDialog.dismiss();
            } catch (Exception e) {
            }
            mCommonDialog = null;
        }
    }


    public void showGenericAlertDialog(String message, DialogInterface.OnDismissListener onDismissListener) {
        // Not cancelable, so only the OK button closes it, and it goes through showDialog and its
        // queue.
        showDialog(new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setOnDismissListener(onDismissListener)
                .setCancelable(false)
                .create()
        );
    }

    public PermissionHelper getPermissionHelper() {
        return mPermissionsHelper;
    }

    public PushConnector getPushConnector() {
        // Returns PushConnector's static field as it is.
        return PushConnector.mPushConnector;
    }

}

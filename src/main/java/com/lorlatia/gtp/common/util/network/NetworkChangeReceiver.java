package com.lorlatia.gtp.common.util.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lorlatia.gtp.common.App;
import com.lorlatia.gtp.common.TrackedAppCompatActivity;
import com.lorlatia.gtp.common.dialogs.GenericDialog;

/**
 * Registered by TrackedAppCompatActivity when the "network_disconnected_dialog" feature is on.
 * When the connection is lost it shows the "No network available" dialog on the current activity,
 * which App.checkForNetworkConnection leaves out while that feature is on.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        TrackedAppCompatActivity activity = App.getInstance().getCurrentActivity();
        // A network still connecting counts as available, as in App.checkForNetworkConnection.
        if ((networkInfo == null || !networkInfo.isConnectedOrConnecting()) && activity != null) {
            activity.showDialog(new GenericDialog(activity,
                    "No network available",
                    "Oops! It looks like you have lost your network connection." +
                            " Please check your settings and try again!",
                    "Ok",
                    null));
        }
    }
}

/*
 * Configures the Zendesk support SDK, opens its support screen, and shows a dialog for accounts
 * that could not be verified. launchHelpCenter configures the SDK and asks bbeClient for the
 * player profile. On any outcome it calls startZendesk, which sets an anonymous identity from the
 * stored user and shows SupportActivity. ShowLockedDialog needs a current activity for its
 * fragment manager and strings; its buttons either open the help center or return to a fragment
 * named in the bundle.
 */
package com.lorlatia.gtp.common.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorlatia.foxwoods.common.util.AnalyticsHelper;
import com.lorlatia.gtp.R;
import com.lorlatia.gtp.common.App;
import com.lorlatia.gtp.common.BBEGenericCallbackWithResult;
import com.lorlatia.gtp.common.models.PlayerProfile;
import com.zendesk.sdk.model.access.AnonymousIdentity;
import com.zendesk.sdk.model.access.Identity;
import com.zendesk.sdk.network.impl.ZendeskConfig;
import com.zendesk.sdk.support.SupportActivity;

public class ZendDeskHelper {

    public static void init(Context ctx) {
        // The support URL, app id and client id all come from string resources.
        ZendeskConfig.INSTANCE.init(
                ctx,
                ctx.getString(R.string.zend_desk_url),
                ctx.getString(R.string.zend_app_id),
                ctx.getString(R.string.zend_client_id));
    }

    public static void launchHelpCenter(final Context ctx) {
        // Repeats the configuration that init does, so launchHelpCenter does not depend on init
        // having been called first.
        ZendeskConfig.INSTANCE.init(
                ctx,
                ctx.getString(R.string.zend_desk_url),
                ctx.getString(R.string.zend_app_id),
                ctx.getString(R.string.zend_client_id));

       // All three callbacks open the support screen, so the profile request only delays it; its
       // result is never read, and startZendesk takes the user details from the app data manager
       // instead.
       App.getInstance().bbeClient.getPlayerProfile(
                 new BBEGenericCallbackWithResult<PlayerProfile>() {
                     @Override
                     public void onResult(PlayerProfile result) {
                         startZendesk(ctx);
                     }

                     @Override
                     public void onError() {
                         startZendesk(ctx);
                     }
                 },
                 new Response.ErrorListener() {
                     @Override
                     public void onErrorResponse(VolleyError error) {
                         startZendesk(ctx);
                     }
                 }
         );
    }

    private static void startZendesk(Context ctx) {
        // The identity is set before the activity is shown, so the support session carries the
        // player's email and id.
        ZendeskConfig.INSTANCE.setIdentity(buildAnonUser());

        SupportActivity.Builder supportActivityBuilder = new SupportActivity.Builder();
        supportActivityBuilder.showConversationsMenuButton(true);
        supportActivityBuilder.show(ctx);
    }

    private static Identity buildAnonUser() {

        String email =  App.getInstance().bbeClient.getAppDataManager().getUser().getUserEmail();

        // The name identifier is the text "Player ID: " followed by the user id, for example
        // "Player ID: 42".
        String userId = "Player ID: " + App.getInstance().bbeClient.getAppDataManager().getUser().getUserId();

        return new AnonymousIdentity.Builder()
                .withEmailIdentifier(email)
                .withNameIdentifier(userId)
                .build();
    }

    public static void ShowLockedDialog(final Bundle intentOrNull, final Context context) {

        FragmentManager fm;

        try {
            // Any failure to reach the current activity's fragment manager ends the method before
            // the analytics event or the dialog.
            fm = App.getInstance().getCurrentActivity().getSupportFragmentManager();
        } catch (Exception ex2) {
            return;
        }

        AnalyticsHelper.getInstance().registerEvent("analytics_kyc_failed_view");
        // The dialog is built on the given context, but its message and button text come from the
        // current activity; setCancelable(false) means only the two buttons close it.
        AlertDialog alertDialog = new AlertDialog.Builder(context)
                .setTitle("Unable To Verify Your Account")
                .setMessage(App.getInstance().getCurrentActivity().getString(R.string.kyc_unable_to_verify))
                .setPositiveButton(App.getInstance().getCurrentActivity().getString(R.string.kyc_contact_customer_support), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        ZendDeskHelper.launchHelpCenter(App.getInstance().getApplicationContext());
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Fragment fragment = null;
                        // Return to the fragment that opened the dialog, if it is known
                        if (intentOrNull != null && intentOrNull.containsKey("FRAGMENT_SOURCE")) {
                            String strFragment = intentOrNull.getString("FRAGMENT_SOURCE");
                            // The bundle value is used as a tag in the current activity's fragment
                            // manager; if the bundle, key or fragment is missing, Cancel only
                            // dismisses the dialog.
                            fragment = fm.findFragmentByTag(strFragment);
                        }

                        if (fragment != null) {
                            FragmentTransaction transaction = fm.beginTransaction();
                            // The first animation pair plays for this replace and the second for
                            // the pop when Back undoes it through the back-stack entry added next.
                            transaction.setCustomAnimations(R.anim.slide_in_from_left, R.anim.slide_out_to_right, R.anim.slide_in_from_right, R.anim.slide_out_to_left);
                            transaction.addToBackStack(null);
                            transaction.replace(R.id.lobby_fragment_container, fragment);
                            transaction.commit();
                        }
                        dialog.dismiss();

                    }
                })
                .setCancelable(false)

                .create();
        alertDialog.show();
    }

    private static final long TICKET_FIELD_DEVICE_FREE_SPACE = 24274009;
    private static final long TICKET_FIELD_APP_VERSION = 24328555;
    private static final long TICKET_FORM_ID = 62599;
}

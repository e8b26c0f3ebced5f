/*
 * Runs the first sign-up step. It sends the typed ID to the server through
 * bbeClient.registerUserID and, on success, replaces itself with NewUserAccountFragment, which
 * gets the returned userStatus and the ID under either the card key or the email key. The host
 * activity is cast once in onCreate and supplies the wait spinner and fragment loading. The
 * spinner goes up before the request and comes down in both the success and the error callback. A
 * reply with success false, or a Volley failure, only shows a toast and leaves this screen in
 * place.
 */
package com.lorlatia.gtp.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorlatia.gtp.R;
import com.lorlatia.gtp.common.App;
import com.lorlatia.gtp.common.models.StatusResponse;
import com.lorlatia.gtp.common.util.MessageHelpers;

/**
 * First sign-up screen: the player enters an email address or a rewards card number, the server
 * answers with the userStatus ("new" or "loyalty") it belongs to, and NewUserAccountFragment opens
 * in that mode.
 */
public class NewUserIDFragment extends Fragment {

    /**
     * The host activity, seen through its navigation interface. It is set in onCreate and used by
     * both request callbacks, so it is null before onCreate.
     */
    private LoginNavigationInterface mNavigation;
    private EditText mUserID;

    /**
     * The fragment framework needs an empty public constructor to recreate the fragment, so
     * arguments are never passed here.
     */
    public NewUserIDFragment() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A host that does not implement LoginNavigationInterface fails here with
        // ClassCastException, rather than later on a click.
        mNavigation = (LoginNavigationInterface) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_new_user_id, container, false);
        mUserID = v.findViewById(R.id.new_user_id_input);
        v.findViewById(R.id.new_user_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onNextPressed();
            }
        });
        v.findViewById(R.id.gtp_new_user_id_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCancelPressed();
            }
        });
        return v;
    }

    public void onCancelPressed() {
        App.getInstance().gameSound.playClick();
        // Pops the back stack, so the screen added before this one shows again.
        getFragmentManager().popBackStack();
    }

    private void onNextPressed() {
        App.getInstance().gameSound.playClick();
        // No check is made here: an empty or space-padded entry is sent exactly as typed.
        final String userID = mUserID.getText().toString();
        mNavigation.showWaitSpinner();

        App.getInstance().bbeClient.registerUserID(userID, new Response.Listener<StatusResponse>() {
            @Override
            public void onResponse(StatusResponse response) {
                mNavigation.hideWaitSpinner();
                // hideWaitSpinner has already run at this point, so on failure the user stays on
                // this screen with the server's error message shown.
                if (!response.success) {
                    MessageHelpers.showToastMessage(response.errorMessage);
                    return;
                }

                // The ID is the card number for a loyalty account and the email otherwise.
                Bundle args = new Bundle();
                args.putString(NewUserAccountFragment.EXTRA_USER_STATUS, response.userStatus);
                // For example, userStatus "loyalty" with ID "600123456" stores the ID under
                // EXTRA_REWARD_CARD. "new", or any other value, stores it under
                // EXTRA_EMAIL_ADDRESS.
                args.putString(response.userStatus.contentEquals("loyalty")
                        ? NewUserAccountFragment.EXTRA_REWARD_CARD : NewUserAccountFragment.EXTRA_EMAIL_ADDRESS, userID);

                Fragment fragment = new NewUserAccountFragment();
                fragment.setArguments(args);
                mNavigation.loadFragmentWithTag(fragment, App.FRAGMENT_NEW_USER_ACCOUNT);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                mNavigation.hideWaitSpinner();
                // A transport failure has no parsed StatusResponse, so the toast shows the Volley
                // error's own message instead of a server errorMessage.
                MessageHelpers.showToastMessage(volleyError.getMessage());
            }
        });
    }
}

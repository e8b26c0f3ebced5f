/*
 * Collects a loyalty card number and PIN in a fragment whose mode comes from its arguments:
 * register, or link. Next hides the keyboard, checks that both fields are filled and dispatches by
 * mode. The link path shows the host's wait spinner, calls the client and, on success, posts a
 * LoyaltyCardEvent, tells the host sign-up is complete and shows the server's message. The
 * fragment subscribes to EventBus between attach and detach, and the text watchers recolour the
 * Next button as the fields fill.
 */
package com.lorlatia.gtp.settings;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorlatia.gtp.R;
import com.lorlatia.gtp.common.App;
import com.lorlatia.gtp.common.models.ResponseStatus;
import com.lorlatia.gtp.common.util.LoyaltyCardEvent;
import com.lorlatia.gtp.common.util.MessageHelpers;
import com.lorlatia.gtp.common.util.ZendDeskHelper;
import com.lorlatia.gtp.login.LoginNavigationInterface;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class RegisterCardAndPinFragment extends Fragment {

    /**
     * Argument key read in onCreateView. Its values are MODE_REGISTER or MODE_LINK.
     */
    public static final String EXTRA_MODE = "EXTRA_MODE";
    public static final int MODE_REGISTER = 1;
    public static final int MODE_LINK = 2;

    @BindView(R.id.register_reward_loyalty_card_number)
    protected EditText mCardNumber;
    @BindView(R.id.register_reward_loyalty_card_pin)
    protected EditText mPin;
    @BindView(R.id.new_user_next)
    protected Button mNewUserNext;

    private int mMode;

    private Context mCtx;
    /**
     * Set from the host activity in onCreate. A host that does not implement
     * LoginNavigationInterface fails there with a ClassCastException.
     */
    private LoginNavigationInterface mNavigation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mNavigation = (LoginNavigationInterface) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Context used for colour lookups in the text watchers, taken from the app's current
        // activity rather than the fragment's host.
        mCtx = App.getInstance().getCurrentActivity();

        // Missing arguments or a missing key both fall back to register mode. For example,
        // arguments holding EXTRA_MODE=2 give link mode and a "Link" button label.
        if(getArguments() == null) {
            mMode = MODE_REGISTER;
        } else {
            mMode = getArguments().getInt(EXTRA_MODE, MODE_REGISTER);
        }

        View view = inflater.inflate(R.layout.fragment_register_rewards_card_and_pin, container, false);
        ButterKnife.bind(this, view);

        if(mMode == MODE_LINK) {
            mNewUserNext.setText("Link");
        }

        setUpListeners();

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registration in onAttach pairs with unregistration in onDetach, so events arrive only
        // while the fragment is attached. EventBus.register needs at least one @Subscribe method,
        // which onMessage provides.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Also receives the LOYALTY_CARD_REGISTERED event this fragment posts in showSuccessDialog,
     * since it is still registered then. That case only logs.
     */
    @Subscribe
    public void onMessage(LoyaltyCardEvent event) {
        Log.d("Foxwoods", "Event received: "+event.getEventType());

        switch (event.getEventType()) {
            case LOYALTY_CARD_REGISTERED:
                break;
        }
    }

    @OnClick(R.id.new_user_next)
    public void onNext() {
        //Checks to hide keyboard when submitting
        if(App.getInstance().getCurrentActivity() != null) {
            InputMethodManager inputManager = (InputMethodManager) App.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
            try {
                // getCurrentFocus can return null, and the resulting exception is swallowed, so a
                // failed keyboard hide never stops the submission.
                inputManager.hideSoftInputFromWindow(App.getInstance().getCurrentActivity().getCurrentFocus().getWindowToken(), 0);
            } catch (Exception exc) {
                ;
            }
        }
        App.getInstance().gameSound.playClick();

        // Disabled to block repeat submits. It is re-enabled for empty fields and after a link
        // error, but not after a successful link.
        mNewUserNext.setEnabled(false);

        String cardNumber = mCardNumber.getText().toString();
        String pin = mPin.getText().toString();

        // For example, card "1234" with an empty PIN shows the toast, and the button becomes
        // clickable again.
        if(cardNumber.isEmpty() || pin.isEmpty()) {
            MessageHelpers.showToastMessage(getString(R.string.please_complete_all_fields));
            mNewUserNext.setEnabled(true);
        } else {
            // Continue
            if(mMode != MODE_LINK) {
                continueWithRegister(cardNumber, pin);
            } else {
                linkCard(cardNumber, pin);
            }
        }

    }

    @OnClick(R.id.sign_up_cancel)
    public void cancelButtonPressed() {
        // Cancel finishes the whole current activity, not only this fragment.
        App.getInstance().getCurrentActivity().finish();
    }

    @OnClick(R.id.sign_up_help)
    public void helpButtonPressed() {
        // The helper is initialised with the current activity before the help centre is launched
        // from it.
        ZendDeskHelper.init(App.getInstance().getCurrentActivity());
        ZendDeskHelper.launchHelpCenter(App.getInstance().getCurrentActivity());
    }

    private void continueWithRegister(final String _cardNumber, final String _pin) {
    }

    /**
     * Both callbacks hide the spinner. Success passes the server's success message to
     * showSuccessDialog. On error, the error's own message is used when it is non-null and
     * non-empty, otherwise the fixed fallback text.
     */
    private void linkCard(final String _cardNumber, final String _pin) {
        mNavigation.showWaitSpinner();
        App.getInstance().bbeClient.linkLoyaltyCard(_cardNumber, _pin,
                new Response.Listener<ResponseStatus>() {
                    @Override
                    public void onResponse(ResponseStatus _result) {
                        mNavigation.hideWaitSpinner();
                        showSuccessDialog(_result.successMessage);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mNavigation.hideWaitSpinner();
                        mNewUserNext.setEnabled(true);
                        String errorMessage = "Problem linking card";
                        if(error != null && error.getMessage() != null && !error.getMessage().isEmpty()) {
                            errorMessage = error.getMessage();
                        }
                        MessageHelpers.showToastMessage(errorMessage);
                    }
                });
    }

    /**
     * The event is posted and the host notified before the alert opens, so listeners update while
     * the message is showing. Dismissing the alert does nothing more.
     */
    private void showSuccessDialog(String message) {
        EventBus.getDefault().post(new LoyaltyCardEvent(LoyaltyCardEvent.LoyaltyCardEventType.LOYALTY_CARD_REGISTERED));
        mNavigation.onSignUpComplete();

        App.getInstance().getCurrentActivity().showGenericAlertDialog(message, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {

            }
        });
    }

    /**
     * Both watchers apply the same check to both fields, so the colour is right whichever field
     * changed last. Only the colours change. The button stays clickable, and onNext does the
     * emptiness check.
     */
    private void setUpListeners() {
        mCardNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if(mCardNumber.getText().length() > 0 && mPin.getText().length() > 0) {
                    mNewUserNext.setBackgroundColor(ContextCompat.getColor(mCtx, R.color.button_enabled_background_color));
                    mNewUserNext.setTextColor(ContextCompat.getColor(mCtx, R.color.button_enabled_text_color));
                } else {
                    mNewUserNext.setBackgroundColor(ContextCompat.getColor(mCtx, R.color.button_disabled_background_color));
                    mNewUserNext.setTextColor(ContextCompat.getColor(mCtx, R.color.button_disabled_text_color));
                }
            }
        });

        mPin.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mCardNumber.getText().length() > 0 && mPin.getText().length() > 0) {
                    mNewUserNext.setBackgroundColor(ContextCompat.getColor(mCtx, R.color.button_enabled_background_color));
                    mNewUserNext.setTextColor(ContextCompat.getColor(mCtx, R.color.button_enabled_text_color));
                } else {
                    mNewUserNext.setBackgroundColor(ContextCompat.getColor(mCtx, R.color.button_disabled_background_color));
                    mNewUserNext.setTextColor(ContextCompat.getColor(mCtx, R.color.button_disabled_text_color));
                }
            }
        });
    }

}

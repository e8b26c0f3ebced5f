/*
 * Dialog that collects a promo code, sends it to the server through the app's bbeClient and shows
 * progress or error text in one shared error area. The constructor inflates the layout, applies
 * GenericDialog defaults and binds views with ButterKnife, so the bound fields can be used only
 * after construction. onSubmitButton uses mSending to block repeat sends and hides the submit
 * button while a request is out. It hands the parsed server reply to onSubmitResponse, which
 * subclasses must override because the base version throws. A code passed to setPromoCode is
 * copied into the entry field when show is called.
 */
package com.lorlatia.gtp.common.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.JsonElement;
import com.lorlatia.gtp.R;
import com.lorlatia.gtp.common.App;
import com.lorlatia.gtp.common.models.PromoCodeSubmitResponse;

/**
 * Base Dialog for claiming promo codes
 */

public class PromoCodeDialogBase extends Dialog {
    protected Context mCtx;

    @BindView(R.id.promo_code_title)
    protected TextView mTitleText;
    @BindView(R.id.promo_code_entry_field)
    protected EditText mPromoCodeEntry;
    @BindView(R.id.promo_code_reward_coin_icon)
    protected ImageView mRewardCoinIcon;
    @BindView(R.id.promo_code_reward_loyalty_icon)
    protected ImageView mRewardLoyaltyIcon;
    @BindView(R.id.promo_code_reward_amount)
    protected TextView mRewardAmountText;
    @BindView(R.id.promo_code_submit_button)
    protected Button mSubmitButton;

    @BindView(R.id.promo_code_error_text_area)
    protected FrameLayout mErrorTextArea;
    @BindView(R.id.promo_code_error_text)
    protected TextView mErrorText;

    /**
     * Starts as an empty string rather than null; this class never reads or changes it.
     */
    protected String mPromoCodeId = "";
    /**
     * When true, the next submit click only dismisses the dialog. Nothing in this class sets it,
     * so a subclass decides when a code counts as received.
     */
    protected boolean mPromoReceived;
    /**
     * Code used to prefill the entry field on show; null or empty leaves the field as it is.
     */
    protected String mPromoCode;
    /**
     * True from the moment a request is sent until the error listener clears it; while it is true,
     * submit clicks do nothing beyond the click sound.
     */
    protected boolean mSending;

    private long lastClickTime = 0;

    public PromoCodeDialogBase(Context ctx) {
        super(ctx);
        mSending = false;
        mCtx = ctx;
        setContentView(R.layout.dialog_promo_code);

        GenericDialog.setupDefaults( this );
        // Binding must come after setContentView, because the views are looked up in the dialog's
        // inflated window.
        ButterKnife.bind(this);
    }

    protected void clearError() {
        mErrorTextArea.setVisibility(View.GONE);
    }

    protected void showErrorMessage(String message) {
        mErrorTextArea.setVisibility(View.VISIBLE);
        mErrorText.setText(message);
    }

    @OnClick(R.id.promo_code_close_button)
    protected void OnCloseButton() {
        App.getInstance().gameSound.playClick();

        // A failure while hiding the soft keyboard is swallowed, so the dialog still reaches
        // dismiss.
        try {
            InputMethodManager imm = (InputMethodManager) App.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mPromoCodeEntry.getWindowToken(), 0);
        }
        catch(Exception e)
        {
        }

        dismiss();
    }

    @OnClick(R.id.promo_code_submit_button)
    protected void onSubmitButton() {
        App.getInstance().gameSound.playClick();
        // The checks run in a fixed order: an in-flight request comes first, then an already
        // received code, then the empty-input check.
        if (mSending) {
            return;
        }

        if (mPromoReceived) {
            dismiss();
            return;
        }

        // Empty input never reaches the server and the button stays visible so the user can retry.
        // Only an empty string is caught here: a single space is not empty, so it is sent.
        if (mPromoCodeEntry.getText().toString().isEmpty()) {
            mSending = false;
            showErrorMessage("Please enter a promo code!");
            mSubmitButton.setVisibility(View.VISIBLE);
            return;
        }
        clearError();
        // The flag and the hidden button together block a second request until the error listener
        // restores them. On success only onSubmitResponse can reset them.
        mSending = true;
        mSubmitButton.setVisibility(View.GONE);
        App.getInstance().bbeClient.submitPromoCode(mPromoCodeEntry.getText().toString(), new Response.Listener<JsonElement>() {
            @Override
            public void onResponse(JsonElement response) {
                // Gson maps the JSON body onto PromoCodeSubmitResponse before the subclass sees
                // it.
                PromoCodeSubmitResponse promoResponse = App.getInstance().gson.fromJson( response, PromoCodeSubmitResponse.class);
                onSubmitResponse(promoResponse);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the dialog returns to its ready state so another code can be tried.
                mSending = false;
                mSubmitButton.setVisibility(View.VISIBLE);
                // Uses a fixed fallback text when the Volley error carries no message.
                showErrorMessage(error.getMessage() != null ? error.getMessage() : "An error has occurred. Please try again later.");
            }
        });
        // This is set after submitPromoCode returns, and it stays on screen until a callback
        // replaces it or the subclass changes it.
        showErrorMessage("Verifying code...");
    }

    /**
     * The base code never clears mSending on success. An override that allows another attempt has
     * to reset the flag and show the button itself.
     */
    protected void onSubmitResponse( PromoCodeSubmitResponse response ) {
        throw new UnsupportedOperationException("PromoCodeDialog must override this method");
    }

    public void setPromoCode( String promoCode ) {
        mPromoCode = promoCode;
    }

    @Override
    public void show( ) {
        super.show();
        if (mPromoCode != null && !mPromoCode.isEmpty() ) {
            mPromoCodeEntry.setText(mPromoCode);
        }
    }


}

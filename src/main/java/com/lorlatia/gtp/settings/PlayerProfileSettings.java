/*
 * Shows the signed-in player's profile in a dialog and lets them change their email address and
 * email opt-in. The constructor inflates the layout, binds the views and starts an asynchronous
 * profile request. When the profile arrives, init fills the views and records the loaded email and
 * opt-in. validateData then sets the submit button, and a text watcher re-runs that check after
 * each edit. On submit, the current values are compared with the recorded ones, and only the keys
 * that differ are sent in the update request.
 */
package com.lorlatia.gtp.settings;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorlatia.gtp.R;
import com.lorlatia.gtp.common.App;
import com.lorlatia.gtp.common.BBEGenericCallbackWithResult;
import com.lorlatia.gtp.common.dialogs.GenericDialog;
import com.lorlatia.gtp.common.models.BBESettings;
import com.lorlatia.gtp.common.models.PlayerProfile;
import com.lorlatia.gtp.common.models.StatusResponse;
import com.lorlatia.gtp.common.util.MessageHelpers;
import com.lorlatia.gtp.common.util.PropertySwitcherHelper;

import java.util.HashMap;

public class PlayerProfileSettings extends Dialog {
    @BindView(R.id.prefs_grid_container)
    protected GridLayout mGridContainer;
    @BindView(R.id.prefs_load_error)
    protected LinearLayout mPrefsLoadError;
    @BindView(R.id.prefs_cancel)
    protected LinearLayout mPrefsCancel;
    @BindView(R.id.star_message_text)
    protected TextView mStarMessage;

    @BindView(R.id.prefs_player_id)
    protected TextView mPlayerId;
    @BindView(R.id.prefs_edit_email)
    protected EditText mEditEmailText;
    @BindView(R.id.prefs_email)
    protected TextView mEmailText;
    @BindView(R.id.rewards_email_separator_1)
    protected View mEmailSeparator1;
    @BindView(R.id.rewards_email_separator_2)
    protected View mEmailSeparator2;

    @BindView(R.id.prefs_submit_button)
    protected Button mPrefsSubmitButton;
    @BindView(R.id.prefs_opt_in_checkbox)
    protected CheckBox mEmailOptInCheckbox;
    @BindView(R.id.player_profile_change_password)
    protected ConstraintLayout mChangePasswordButton;
    /**
     * Null until the profile request returns; init and validateData read it, so both run from the
     * load callback.
     */
    private PlayerProfile mPlayerProfile;
    private Context mCtx;
    /**
     * Snapshot of the loaded email, compared with the current text on submit to decide whether
     * "email" is sent.
     */
    private String mOldEmailValue;
    /**
     * Snapshot of the loaded opt-in string; the submit handler builds "yes" or "no" and compares
     * it against this value.
     */
    private String mOldOptInValue;

    @BindView(R.id.prefs_opt_in_text)
    protected TextView prefsOptInText;

    /**
     * setContentView must come before ButterKnife.bind, because the binding looks up every view in
     * the window's decor view and fails if one is missing.
     */
    public PlayerProfileSettings(final Context _context, final InteractionListener _listener) {
        super(_context);
        mCtx = _context;

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.view_player_profile_settings);

        GenericDialog.setupDefaults(PlayerProfileSettings.this);
        ButterKnife.bind(this);

        // Hidden until the loaded profile says the player may change their password, so it never
        // shows while loading or after a load error.
        mChangePasswordButton.setVisibility(View.GONE);

        // The request has three outcomes: a profile result, a client-reported error, or a network
        // error. Both error paths show the same toast and the error panel.
        App.getInstance().bbeClient.getPlayerProfile(new BBEGenericCallbackWithResult<PlayerProfile>() {
            @Override
            public void onResult(PlayerProfile _result) {
                // init must run before validateData, because validateData reads the email text
                // that init puts into the edit field.
                mPlayerProfile = _result;
                init();
                validateData();
                addTextChangeListeners();
                if(mPlayerProfile.getCanPlayerChangePassword()) {
                    mChangePasswordButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError() {
                // Replaces the grid with the error panel so no partly filled form is shown.
                MessageHelpers.showToastMessage(PlayerProfileSettings.this.mCtx.getResources().getString(R.string.error_load_profile));
                setDisplayForError();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                MessageHelpers.showToastMessage(PlayerProfileSettings.this.mCtx.getResources().getString(R.string.error_load_profile));
                setDisplayForError();
            }
        });

        // Submit starts disabled and is enabled by validateData once the profile loads or the email text changes.
        mPrefsSubmitButton.setEnabled(false);

        addTextChangeListeners();
    }

    /**
     * The grid and error panel are toggled as a pair, so exactly one of them is visible after a
     * load attempt.
     */
    private void setDisplayForError() {
        mGridContainer.setVisibility(View.GONE);
        mPrefsLoadError.setVisibility(View.VISIBLE);
    }

    /**
     * Swaps the error panel for the grid and copies profile values into the views, keeping the
     * originals for change detection on submit.
     */
    private void init() {
        mGridContainer.setVisibility(View.VISIBLE);
        mPrefsLoadError.setVisibility(View.GONE);

        mOldEmailValue = mPlayerProfile.email;
        mOldOptInValue = mPlayerProfile.emailOptIn;

        mPlayerId.setText(mPlayerProfile.playerId);

        // Shows the editable field when the profile allows email changes, otherwise a read-only
        // label. Only the visible one receives the email.
        if(mPlayerProfile.canPlayerChangeEmail()) {
            mEditEmailText.setVisibility(View.VISIBLE);
            mEmailText.setVisibility(View.GONE);
            mEditEmailText.setText(mPlayerProfile.email);
        } else {
            mEditEmailText.setVisibility(View.GONE);
            mEmailText.setVisibility(View.VISIBLE);
            mEmailText.setText(mPlayerProfile.email);
        }

        mEmailOptInCheckbox.setChecked(mPlayerProfile.hasPlayerOptedInForEmail());
    }

    @OnClick(R.id.prefs_cancel)
    public void onCancelPressed() {
        dismiss();
    }

    /**
     * Example: loaded opt-in "yes", email unchanged, box unchecked. userOptIn becomes "no", so
     * params holds only emailOptIn=no and the update is sent.
     */
    @OnClick(R.id.prefs_submit_button)
    public void onLinkSubmitButtonPressed() {
        App.getInstance().gameSound.playClick();

        String userEmail = mEditEmailText.getText().toString();
        // The checkbox is mapped to the same "yes"/"no" strings kept in mOldOptInValue, so a
        // checkbox left unchanged compares equal.
        String userOptIn = (mEmailOptInCheckbox.isChecked()) ? "yes" : "no";

        HashMap<String, String> params = new HashMap<String, String>();
        boolean changesMade = false;
        if(!userOptIn.contentEquals(mOldOptInValue)) {
            params.put("emailOptIn", userOptIn);
            changesMade = true;
        }
        if(!userEmail.contentEquals(mOldEmailValue)) {
            params.put("email", userEmail);
            changesMade = true;
        }

        // If nothing differs, no request is made. The player sees the "unchanged" message and the
        // dialog closes.
        if(changesMade) {
            App.getInstance().bbeClient.updatePlayerProfile(
                    params,
                    new BBEGenericCallbackWithResult<StatusResponse>() {
                        @Override
                        public void onResult(StatusResponse _result) {
                            // The dialog closes only on a successful status. On failure it stays
                            // open with the server's error text so the player can correct the
                            // email and retry.
                            if(_result.success) {
                                MessageHelpers.showToastMessage(_result.successMessage);
                                dismiss();
                            } else {
                                MessageHelpers.showToastMessage(_result.errorMessage);
                            }
                        }

                        @Override
                        public void onError() {
                            MessageHelpers.showToastMessage(PlayerProfileSettings.this.mCtx.getResources().getString(R.string.error_update_profile));
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            MessageHelpers.showToastMessage(PlayerProfileSettings.this.mCtx.getResources().getString(R.string.error_update_profile));
                        }
                    }
            );
        } else {
            MessageHelpers.showToastMessage(mCtx.getResources().getString(R.string.status_profile_unchanged));
            dismiss();
        }
    }

    /**
     * Opens the password dialog on top of this one. Its close callback does nothing, so this
     * dialog stays as it is.
     */
    @OnClick(R.id.player_profile_change_password)
    public void changePasswordClicked() {
        App.getInstance().gameSound.playClick();

        ChangePassword cpDialog = new ChangePassword(mCtx, new ChangePassword.InteractionListener() {
            @Override
            public void onClose() {

            }
        });

        //Animation
        View dialogView = cpDialog.getWindow().getDecorView();
        // With animations enabled, the dialog starts at zero scale and the shared default
        // animation grows it. Otherwise it appears at full size.
        if (App.getInstance().sharedPreferences.getVFXAnimationsEnabled()) {
            dialogView.setScaleX(0.0f);
            dialogView.setScaleY(0.0f);

            GenericDialog.getDefaultAnimationSet(dialogView).start();
        }
        App.getInstance().mCurrentActivity.showDialog(cpDialog);
    }

    /**
     * Sets the linked-rewards-card flag on the stored settings, writes them back through the app
     * data manager, then closes the dialog.
     */
    private void successfulRegister() {
        BBESettings bbeSettings = App.getInstance().bbeClient.getAppDataManager().getSettings();
        bbeSettings.setLinkedRewardsCard();
        App.getInstance().bbeClient.getAppDataManager().updateSettings(bbeSettings);

        dismiss();
    }

    private void validateData() {
        if(mPlayerProfile.canPlayerChangeEmail()) {
            boolean validEmail = (mEditEmailText.length() > 0)
                    && (Patterns.EMAIL_ADDRESS.matcher(mEditEmailText.getText().toString()).matches());
            if (validEmail) {
                setPrefsSubmitButtonColor(true);
            } else {
                setPrefsSubmitButtonColor(false);
            }
        } else {
            setPrefsSubmitButtonColor(true);
        }
    }

    /**
     * Keeps the enabled state and the background in step. Drawables are looked up by name through
     * PropertySwitcherHelper rather than by R id.
     */
    private void setPrefsSubmitButtonColor(boolean shouldBeActive){
        if(shouldBeActive){
            mPrefsSubmitButton.setEnabled(true);
            mPrefsSubmitButton.setBackgroundResource(PropertySwitcherHelper.GetDrawableResourceID("shape_backer_gold"));
        } else {
            mPrefsSubmitButton.setEnabled(false);
            mPrefsSubmitButton.setBackgroundResource(PropertySwitcherHelper.GetDrawableResourceID("shape_backer_alt_1"));
        }
    }

    /**
     * Revalidates after every change to the email field, so the button follows typing, pasting and
     * deletion.
     */
    private void addTextChangeListeners() {
        mEditEmailText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                validateData();
            }
        });
    }

    /**
     * Single-method callback type taken by the constructor.
     */
    public interface InteractionListener {
        void onClose();
    }
}

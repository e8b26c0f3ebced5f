/*
 * A dialog for changing the account password. The constructor inflates the layout, binds the view
 * fields and click handlers, and attaches text watchers. Each edit hides any shown error and
 * re-runs validateData, which enables submit only when the old and new fields are filled and the
 * new password matches its confirmation. Submitting sends both passwords through the app-wide
 * client. Success dismisses the dialog, shows a toast and calls onClose; failure shows the inline
 * error row.
 */
package com.lorlatia.gtp.settings;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorlatia.gtp.R;
import com.lorlatia.gtp.common.App;
import com.lorlatia.gtp.common.dialogs.GenericDialog;
import com.lorlatia.gtp.common.models.StatusResponse;
import com.lorlatia.gtp.common.util.MessageHelpers;

public class ChangePassword extends Dialog {
    /**
     * This context is used only to look up the generic failure string in both failure paths.
     */
    private Context mCtx;
    /**
     * This listener may be null, so both call sites check it before calling onClose.
     */
    private InteractionListener mListener;

    @BindView(R.id.change_password_new)
    protected AppCompatEditText mPasswordNew;
    @BindView(R.id.change_password_new_confirm)
    protected AppCompatEditText mPasswordNewConfirm;
    @BindView(R.id.change_password_old)
    protected AppCompatEditText mPasswordOld;
    @BindView(R.id.password_criteria_text)
    protected TextView mPasswordCriteria;
    @BindView(R.id.change_password_submit_button)
    protected Button mSubmitButton;
    @BindView(R.id.change_pwd_cancel)
    protected LinearLayout mCancelButton;
    @BindView(R.id.change_password_error)
    protected LinearLayout mErrorContainer;
    @BindView(R.id.change_password_error_text)
    protected TextView mChangePasswordErrorText;


    /**
     * The order matters. setContentView must run before ButterKnife.bind, which finds views in the
     * window's decor view. bind must run before addTextChangeListeners, which dereferences the
     * bound fields.
     */
    public ChangePassword(Context context, InteractionListener listener) {
        super(context);
        mCtx = context;
        mListener = listener;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.view_change_password);
        GenericDialog.setupDefaults(this);
        ButterKnife.bind(this);
        addTextChangeListeners();
    }

    /**
     * The dialog closes first and the listener is notified afterwards. This is the same close
     * signal that a successful change sends.
     */
    @OnClick(R.id.change_pwd_cancel)
    public void onCancelClicked() {
        dismiss();
        if (mListener != null) {
            mListener.onClose();
        }
    }

    /**
     * The request is asynchronous, and one of the two callbacks fires later. A null or
     * unsuccessful StatusResponse counts as failure and keeps the dialog open, with the reason
     * shown inline.
     */
    @OnClick(R.id.change_password_submit_button)
    public void onSubmitClicked() {
        App.getInstance().bbeClient.changePassword(
                mPasswordOld.getText().toString(),
                mPasswordNew.getText().toString(),
                new Response.Listener<StatusResponse>() {
                    @Override
                    public void onResponse(StatusResponse status) {
                        if(status != null && status.success) {
                            dismiss();
                            MessageHelpers.showToastMessage( status.successMessage);
                            if (mListener != null) {
                                mListener.onClose();
                            }
                        } else {
                            mErrorContainer.setVisibility(View.VISIBLE);
                            // With no status at all, the text falls back to the generic
                            // change_pwd_fail string. Otherwise the server's errorMessage is shown
                            // as given.
                            mChangePasswordErrorText.setText(status != null ? status.errorMessage : mCtx.getResources().getString(R.string.change_pwd_fail));
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mErrorContainer.setVisibility(View.VISIBLE);
                        // A network error message, when present, is appended directly after the
                        // generic failure text with no separator; a null message adds nothing.
                        String errorText = mCtx.getResources().getString(R.string.change_pwd_fail) + (error.getMessage() != null ? error.getMessage() : "");
                        mChangePasswordErrorText.setText(errorText);
                    }
                }
        );
    }

    /**
     * For example, old "x" with new and confirm both "abc" enables submit. Confirm "ab" or an
     * empty old field disables it. Empty new and confirm fields also disable it, through the
     * length check.
     */
    private void validateData() {
        if (mPasswordOld.length() > 0 && mPasswordNew.length() > 0 && mPasswordNew.getText().toString().equals(mPasswordNewConfirm.getText().toString())) {
            setPrefsSubmitButtonColor(true);
        } else {
            setPrefsSubmitButtonColor(false);
        }
    }

    private void setPrefsSubmitButtonColor(boolean isEnabled) {
        if(isEnabled) {
            mSubmitButton.setEnabled(true);
            mSubmitButton.setBackgroundResource(R.drawable.shape_backer_gold);
        } else {
            mSubmitButton.setEnabled(false);
            mSubmitButton.setBackgroundResource(R.drawable.shape_backer_alt_1);
        }
    }

    /**
     * All three watchers behave the same way. onTextChanged clears the error row left by the last
     * failed submit. afterTextChanged re-checks the whole form, so the button reflects all three
     * fields, not just the one edited.
     */
    private void addTextChangeListeners() {
        mPasswordOld.addTextChangedListener( new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(mErrorContainer.getVisibility() == View.VISIBLE) {
                    mErrorContainer.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                validateData();
            }
        });

        mPasswordNew.addTextChangedListener( new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mErrorContainer.getVisibility() == View.VISIBLE) {
                    mErrorContainer.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                validateData();
            }
        });

        mPasswordNewConfirm.addTextChangedListener( new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mErrorContainer.getVisibility() == View.VISIBLE) {
                    mErrorContainer.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                validateData();
            }
        });
    }

    /**
     * The caller implements this to learn that the dialog closed, either by cancel or after a
     * successful change.
     */
    public interface InteractionListener {
        void onClose();
    }
}

/*
 * A fragment for entering or confirming an email address. onCreateView prefills the field from the
 * "EMAIL_ADDRESS" argument, validates it once, and then watches edits so the submit button's look
 * tracks whether the text is a well-formed address. Cancel posts a back-button event on the
 * default EventBus rather than changing fragments itself.
 */
package com.lorlatia.gtp.settings;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorlatia.gtp.R;
import com.lorlatia.gtp.common.util.SideBarButtonEvent;

import org.greenrobot.eventbus.EventBus;

public class ConfirmEmailFragment extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_confirm_edit_email, container, false);
        ButterKnife.bind(this, fragmentView);

        // Missing arguments are replaced with an empty Bundle, so the key check below never sees
        // null.
        mBundle = getArguments();
        if(mBundle == null) {
            mBundle = new Bundle();
        }
        if(mBundle.containsKey("EMAIL_ADDRESS")) {
            mEditEmailText.setText(mBundle.getString("EMAIL_ADDRESS"));
        }

        fm = getFragmentManager();

        // Validation runs once before the watcher is attached, because the setText above fires no
        // watcher yet. This gives the prefilled or empty text its correct initial button state.
        validateData();
        addTextChangeListeners();

        return fragmentView;
    }

    FragmentManager fm;
    Bundle mBundle;

    @BindView(R.id.confirm_email_input)
    protected EditText mEditEmailText;
    @BindView(R.id.confirm_email_submit_button_enabled)
    protected ImageView mSubmitButtonEnabled;
    @BindView(R.id.confirm_email_submit_button_label)
    protected TextView mSubmitButtonLabel;

    /**
     * validateData keeps this flag in step with the button's look.
     */
    private boolean mSubmitEnabled;
    private boolean mSubmitActionStarted;

    //view click events
    @OnClick(R.id.gtp_confirm_email_cancel_button)
    public void onCancel(View view) {
        // Navigation is left to whichever subscriber handles BACK_BUTTON_PRESSED on the default
        // bus.
        EventBus.getDefault().post(new SideBarButtonEvent(SideBarButtonEvent.SideBarButtonEventType.BACK_BUTTON_PRESSED));
    }

    private void validateData() {
        // Uses Android's Patterns.EMAIL_ADDRESS. Text with a local part, an @ and a dotted domain
        // enables submit. Text missing the @ or the domain disables it.
        if (mEditEmailText.length() > 0 && Patterns.EMAIL_ADDRESS.matcher(mEditEmailText.getText().toString()).matches()) {
            mSubmitEnabled = true;
            setPrefsSubmitButtonColor(true);
        } else {
            mSubmitEnabled = false;
            setPrefsSubmitButtonColor(false);
        }
    }

    private void addTextChangeListeners() {
        mEditEmailText.addTextChangedListener( new TextWatcher() {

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
     * The enabled state is shown only visually: the label colour changes, and the enabled image is
     * shown or removed from layout with GONE.
     */
    private void setPrefsSubmitButtonColor(boolean isEnabled) {
        if(isEnabled) {
            mSubmitButtonLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.signup_submit_button_text_enabled));
            mSubmitButtonEnabled.setVisibility(View.VISIBLE);
        } else {
            mSubmitButtonLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.signup_submit_button_text_disabled));
            mSubmitButtonEnabled.setVisibility(View.GONE);
        }
    }
}

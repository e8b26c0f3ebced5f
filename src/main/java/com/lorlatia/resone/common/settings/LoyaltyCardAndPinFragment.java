/*
 * Lets the user enter a loyalty card number and PIN and submit them through the app's bbeClient to
 * link the card. Butter Knife binds the two text fields and the submit button in onCreateView.
 * Text watchers on both fields then re-run validation after each edit and recolour the button.
 * Submitting sends the request and immediately pops this screen off the back stack. When the
 * response arrives, the callbacks hide the wait spinner over the event bus. Success shows a dialog
 * and posts a LOYALTY_CARD_REGISTERED event; failure shows a toast.
 */
package com.lorlatia.resone.common.settings;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.lorlatia.gtp.common.util.GenericEvent;
import com.lorlatia.gtp.common.util.LoyaltyCardEvent;
import com.lorlatia.gtp.common.util.MessageHelpers;

import org.greenrobot.eventbus.EventBus;

/**
 * Fragment letting a user link a loyalty card by entering its number and PIN.
 */
public class LoyaltyCardAndPinFragment extends Fragment {
	/**
	 * Activity context used to resolve the button colours. It is set in onCreateView, so
	 * enableSignupButton must not run before that.
	 */
	private Context mActivityCtx;

	/**
	 * Filled in by the generated view binding when ButterKnife.bind runs, and set back to null
	 * when the binding is unbound.
	 */
	@BindView(R.id.loyalty_card_number)
	protected EditText mLoyaltyCardNumber;
	@BindView(R.id.loyalty_card_pin)
	protected EditText mLoyaltyCardPin;

	@BindView(R.id.register_loyalty_card)
	protected Button mSubmitButton;

	public LoyaltyCardAndPinFragment() {}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

		// Posted on attach so the wait spinner is hidden as soon as this fragment joins an
		// activity.
		EventBus.getDefault().post(new GenericEvent(GenericEvent.EventType.HIDE_WAIT_SPINNER));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_loyalty_card_and_pin, container, false);

		// Bind butterknife
		ButterKnife.bind(this, view);

		// Activity context for resolving button colours
		mActivityCtx = getActivity();

		// Listen for changes to the layout so that we can detect input to the EditText
		// fields. Doing this allows us to disable/enable the submit button.
		setUpChangeListeners();
		return view;
	}

	/**
	 * Sets up the change listeners so we can react to input into the EditText
	 * fields.
	 */
	private void setUpChangeListeners() {
		// Card Number
		mLoyaltyCardNumber.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				validateInput();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count){}
		});

		// Card PIN
		mLoyaltyCardPin.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				validateInput();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count){}
		});
	}

	private void validateInput() {
		// Only emptiness is checked. For example, number "1234" with an empty PIN gives false and
		// disables the button; any text in both fields enables it.
		boolean numberValid = mLoyaltyCardNumber.getText().length() > 0;
		boolean pinValid = mLoyaltyCardPin.getText().length() > 0;
		enableSignupButton(numberValid && pinValid);
	}

	/**
	 * Sets the enabled state and the matching active or inactive colour pair together, so the
	 * button's look always follows its state.
	 */
	private void enableSignupButton(boolean enable) {
		mSubmitButton.setEnabled(enable);
		if (enable) {
			mSubmitButton.setBackgroundColor(ContextCompat.getColor(mActivityCtx, R.color.submit_button_active_background));
			mSubmitButton.setTextColor(ContextCompat.getColor(mActivityCtx, R.color.submit_button_active_text));
		}
		else {
			mSubmitButton.setBackgroundColor(ContextCompat.getColor(mActivityCtx, R.color.submit_button_inactive_background));
			mSubmitButton.setTextColor(ContextCompat.getColor(mActivityCtx, R.color.submit_button_inactive_text));
		}
	}

	@OnClick(R.id.loyalty_card_back_to_settings)
	public void onBackToSettingsClicked() {
		// Returns to the previous screen without sending a request.
		getFragmentManager().popBackStack();
	}

	@OnClick(R.id.register_loyalty_card)
	public void linkCard() {
		String cardNumber = mLoyaltyCardNumber.getText().toString();
		String cardPin = mLoyaltyCardPin.getText().toString();

		// The request runs asynchronously, and the fragment is popped before it completes. So the
		// callbacks touch none of this fragment's views; they use only the event bus, App and
		// MessageHelpers.
		App.getInstance().bbeClient.linkLoyaltyCard(cardNumber, cardPin, new Response.Listener<ResponseStatus>() {
			@Override
			public void onResponse(ResponseStatus response) {
				EventBus.getDefault().post(new GenericEvent(GenericEvent.EventType.HIDE_WAIT_SPINNER));

				showSuccessDialog(response.successMessage);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				EventBus.getDefault().post(new GenericEvent(GenericEvent.EventType.HIDE_WAIT_SPINNER));

				// Show the error's own message, or a generic one when it has none
				String errorMessage = "Problem linking card";
				// Falls back to the fixed text when the error is null or its message is null or
				// empty.
				if (error != null && error.getMessage() != null && !error.getMessage().isEmpty()) {
					errorMessage = error.getMessage();
				}
				MessageHelpers.showToastMessage(errorMessage);
			}
		});

		// Go back to Settings
		getFragmentManager().popBackStack();
	}

	/**
	 * Posts LOYALTY_CARD_REGISTERED before showing the message in an alert on the app's current
	 * activity; the dismiss listener does nothing.
	 */
	private void showSuccessDialog(String successMessage) {
		EventBus.getDefault().post(new LoyaltyCardEvent(LoyaltyCardEvent.LoyaltyCardEventType.LOYALTY_CARD_REGISTERED));
		App.getInstance().getCurrentActivity().showGenericAlertDialog(successMessage, new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
			}
		});
	}
}

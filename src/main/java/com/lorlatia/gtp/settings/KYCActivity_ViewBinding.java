/*
 * Wires KYCActivity's views and handlers: the constructor looks up each view by id under the given
 * root, casts it into the activity's field, and attaches listeners that forward clicks and spinner
 * selections to the activity's handler methods. The five view fields keep the views that received
 * listeners so unbind can detach them. unbind nulls the activity's view fields and removes the
 * listeners, and may run only once.
 */
package com.lorlatia.gtp.settings;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorlatia.gtp.R;

public class KYCActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as released.
   */
  private KYCActivity target;

  private View view7f090466;
  private View view7f090331;
  private View view7f0902ff;
  private View view7f090474;
  private View view7f090169;

  public KYCActivity_ViewBinding(KYCActivity target) {
    // Uses the window's decor view as root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public KYCActivity_ViewBinding(final KYCActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not in the layout; the text names the field and method
    // for that error message.
    view = Utils.findRequiredView(source, R.id.new_user_edit_date_of_birth, "field 'mBirthdaySelect' and method 'onSelectBirthDate'");
    target.mBirthdaySelect = Utils.castView(view, R.id.new_user_edit_date_of_birth, "field 'mBirthdaySelect'", TextView.class);
    view7f090466 = view;
    // The debouncing listener ignores a click that arrives while a previous one is still pending,
    // limiting repeated dialog opens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectBirthDate();
      }
    });
    target.mFirstName = Utils.findRequiredViewAsType(source, R.id.new_user_edit_first_name, "field 'mFirstName'", EditText.class);
    target.mLastName = Utils.findRequiredViewAsType(source, R.id.new_user_edit_last_name, "field 'mLastName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.kyc_state_spinner, "field 'mStateSpinner' and method 'onStateSelected'");
    target.mStateSpinner = Utils.castView(view, R.id.kyc_state_spinner, "field 'mStateSpinner'", Spinner.class);
    view7f090331 = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onStateSelected(p2);
      }

      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    view = Utils.findRequiredView(source, R.id.kyc_country_spinner, "field 'mCountrySpinner' and method 'onCountrySelected'");
    target.mCountrySpinner = Utils.castView(view, R.id.kyc_country_spinner, "field 'mCountrySpinner'", Spinner.class);
    view7f0902ff = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onCountrySelected(p2);
      }

      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    target.mAddress1Text = Utils.findRequiredViewAsType(source, R.id.new_user_edit_address_1, "field 'mAddress1Text'", EditText.class);
    target.mAddress2Text = Utils.findRequiredViewAsType(source, R.id.new_user_edit_address_2, "field 'mAddress2Text'", EditText.class);
    target.mCityText = Utils.findRequiredViewAsType(source, R.id.new_user_edit_city, "field 'mCityText'", EditText.class);
    target.mZipText = Utils.findRequiredViewAsType(source, R.id.new_user_edit_zip, "field 'mZipText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.new_user_sign_up, "field 'mSaveButton' and method 'onSaveClicked'");
    target.mSaveButton = Utils.castView(view, R.id.new_user_sign_up, "field 'mSaveButton'", Button.class);
    view7f090474 = view;
    // Debouncing reduces repeated submissions from fast taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveClicked();
      }
    });
    target.mLabelState = Utils.findRequiredViewAsType(source, R.id.label_new_user_edit_state, "field 'mLabelState'", TextView.class);
    target.mLabelZip = Utils.findRequiredViewAsType(source, R.id.label_new_user_edit_zip, "field 'mLabelZip'", TextView.class);
    // The close button needs only a click listener, so no activity field holds it.
    view = Utils.findRequiredView(source, R.id.dialog_close_button, "method 'onCloseClicked'");
    view7f090169 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClicked();
      }
    });
  }

  @Override
  public void unbind() {
    KYCActivity target = this.target;
    // A second unbind call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBirthdaySelect = null;
    target.mFirstName = null;
    target.mLastName = null;
    target.mStateSpinner = null;
    target.mCountrySpinner = null;
    target.mAddress1Text = null;
    target.mAddress2Text = null;
    target.mCityText = null;
    target.mZipText = null;
    target.mSaveButton = null;
    target.mLabelState = null;
    target.mLabelZip = null;

    // Removing the listeners stops these views from calling into the released activity.
    view7f090466.setOnClickListener(null);
    view7f090466 = null;
    ((AdapterView<?>) view7f090331).setOnItemSelectedListener(null);
    view7f090331 = null;
    ((AdapterView<?>) view7f0902ff).setOnItemSelectedListener(null);
    view7f0902ff = null;
    view7f090474.setOnClickListener(null);
    view7f090474 = null;
    view7f090169.setOnClickListener(null);
    view7f090169 = null;
  }
}

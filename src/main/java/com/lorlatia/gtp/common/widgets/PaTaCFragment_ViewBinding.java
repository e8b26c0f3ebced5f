/*
 * Wires PaTaCFragment's views and click handlers for ButterKnife.bind. The constructor looks up
 * each view by id, stores it in the fragment's fields, and attaches debounced click listeners that
 * forward to the fragment's methods. Each clickable view is also kept in a field of its own so
 * that unbind can detach its listener later. unbind clears the fragment's view fields and the
 * listeners, and may run only once per binding.
 */
package com.lorlatia.gtp.common.widgets;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorlatia.gtp.R;

public class PaTaCFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind sees the null and throws.
   */
  private PaTaCFragment target;

  private View view2131297474;

  private View view2131297471;

  private View view2131296813;

  private View view2131296812;

  private View view2131297464;

  private View view2131296815;

  public PaTaCFragment_ViewBinding(final PaTaCFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the layout lacks the id or the view has another type. A
    // layout change that drops one of these views therefore fails at bind time, not at first use.
    target.mConfirmSwitch = Utils.findRequiredViewAsType(source, R.id.patac_confirm_switch, "field 'mConfirmSwitch'", SwitchCompat.class);
    target.mSubmitPanelBackground = Utils.findRequiredViewAsType(source, R.id.patac_submit_button_enabled, "field 'mSubmitPanelBackground'", ImageView.class);
    target.mSubmitButtonLabel = Utils.findRequiredViewAsType(source, R.id.patac_submit_button_label, "field 'mSubmitButtonLabel'", TextView.class);
    target.mFragmentContainer = Utils.findRequiredViewAsType(source, R.id.gtp_patac_fragment_container, "field 'mFragmentContainer'", ConstraintLayout.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.gtp_patac_title, "field 'mTitle'", TextView.class);
    target.mSubTitle = Utils.findRequiredViewAsType(source, R.id.gtp_patac_subtitle, "field 'mSubTitle'", TextView.class);
    // This view is both a field and a click target, so it is looked up once and then cast. The
    // description names both uses for the error message.
    view = Utils.findRequiredView(source, R.id.gtp_patac_cancel, "field 'mCancelText' and method 'onCancelClicked'");
    target.mCancelText = Utils.castView(view, R.id.gtp_patac_cancel, "field 'mCancelText'", TextView.class);
    view2131296813 = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap does not run
    // onCancelClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.gtp_patac_back_arrow, "field 'mBackArrow' and method 'onBackArrowClicked'");
    target.mBackArrow = Utils.castView(view, R.id.gtp_patac_back_arrow, "field 'mBackArrow'", ImageView.class);
    view2131296812 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackArrowClicked();
      }
    });
    // Panels that only have a click handler get no fragment field; the view is kept here only so
    // unbind can reach it.
    view = Utils.findRequiredView(source, R.id.patac_privacy_panel, "method 'onPrivacyPanelTouched'");
    view2131297464 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPrivacyPanelTouched();
      }
    });
    view = Utils.findRequiredView(source, R.id.patac_tac_panel, "method 'onTACPanelTouched'");
    view2131297474 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTACPanelTouched();
      }
    });
    view = Utils.findRequiredView(source, R.id.patac_submit_panel, "method 'onSubmitButtonTouched'");
    view2131297471 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmitButtonTouched();
      }
    });
    view = Utils.findRequiredView(source, R.id.gtp_patac_help, "method 'helpButtonClicked'");
    view2131296815 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.helpButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    PaTaCFragment target = this.target;
    // Guards against a second unbind on the same binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mConfirmSwitch = null;
    target.mSubmitPanelBackground = null;
    target.mSubmitButtonLabel = null;
    target.mFragmentContainer = null;
    target.mTitle = null;
    target.mSubTitle = null;
    target.mCancelText = null;
    target.mBackArrow = null;

    // Listeners are removed before the view fields are dropped, so the views no longer hold the
    // fragment through the anonymous listeners.
    view2131296813.setOnClickListener(null);
    view2131296813 = null;
    view2131296812.setOnClickListener(null);
    view2131296812 = null;
    view2131297464.setOnClickListener(null);
    view2131297464 = null;
    view2131297474.setOnClickListener(null);
    view2131297474 = null;
    view2131297471.setOnClickListener(null);
    view2131297471 = null;
    view2131296815.setOnClickListener(null);
    view2131296815 = null;
  }
}

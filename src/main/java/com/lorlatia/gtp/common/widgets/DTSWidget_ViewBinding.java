/*
 * Connects DTSWidget's three view fields to the views with matching ids in the inflated layout and
 * routes deal button clicks to dealButtonClicked; unbind clears all of it and can run only once.
 */
package com.lorlatia.gtp.common.widgets;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorlatia.gtp.R;

public class DTSWidget_ViewBinding implements Unbinder {
  private DTSWidget target;

  private View view2131298001;

  public DTSWidget_ViewBinding(DTSWidget target) {
    // Uses the widget itself as the view tree to search.
    this(target, target);
  }

  public DTSWidget_ViewBinding(final DTSWidget target, View source) {
    this.target = target;

    View view;
    // A required view that is missing makes this throw, and the quoted text names the field in
    // that error.
    target.mDtsDealText = Utils.findRequiredViewAsType(source, R.id.ui_deal_image, "field 'mDtsDealText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ui_deal_button, "field 'mDtsButton' and method 'dealButtonClicked'");
    target.mDtsButton = Utils.castView(view, R.id.ui_deal_button, "field 'mDtsButton'", ImageView.class);
    view2131298001 = view;
    // The debouncing listener drops repeat clicks that come in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.dealButtonClicked();
      }
    });
    target.mTimerText = Utils.findRequiredViewAsType(source, R.id.ui_deal_button_timer_text, "field 'mTimerText'", TextView.class);
  }

  @Override
  public void unbind() {
    DTSWidget target = this.target;
    // A second unbind throws, because target is set to null on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDtsDealText = null;
    target.mDtsButton = null;
    target.mTimerText = null;

    view2131298001.setOnClickListener(null);
    view2131298001 = null;
  }
}

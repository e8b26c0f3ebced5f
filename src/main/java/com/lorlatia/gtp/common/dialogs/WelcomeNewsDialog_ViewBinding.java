/*
 * Connects WelcomeNewsDialog's annotated views and click handlers to the dialog's layout. The
 * constructor resolves each id, throws if a required view is missing or has the wrong type, and
 * wires the backer, the action button and the close button to onBackerTouched, onActionButton and
 * onCloseButton. Those three views are kept so that unbind can remove their listeners after it
 * nulls the fields. unbind works only once and throws on a second call.
 */
package com.lorlatia.gtp.common.dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorlatia.gtp.R;

public class WelcomeNewsDialog_ViewBinding implements Unbinder {
  private WelcomeNewsDialog target;

  private View view7f090724;

  private View view7f090723;

  private View view7f090725;

  public WelcomeNewsDialog_ViewBinding(WelcomeNewsDialog target) {
    // Searches the dialog window's decor view, so the content view must already be set, as it is
    // before ButterKnife.bind in the dialog's constructor.
    this(target, target.getWindow().getDecorView());
  }

  public WelcomeNewsDialog_ViewBinding(final WelcomeNewsDialog target, View source) {
    this.target = target;

    View view;
    // The backer is both a field and a click target, so it is looked up once and then cast to
    // ConstraintLayout.
    view = Utils.findRequiredView(source, R.id.welcome_news_backer, "field 'mWelcomeNewsBacker' and method 'onBackerTouched'");
    target.mWelcomeNewsBacker = Utils.castView(view, R.id.welcome_news_backer, "field 'mWelcomeNewsBacker'", ConstraintLayout.class);
    view7f090724 = view;
    // DebouncingOnClickListener drops clicks that come too close together, so a quick double tap
    // does not call the listener's cancel callback twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackerTouched();
      }
    });
    view = Utils.findRequiredView(source, R.id.welcome_news_action_button, "field 'mActionButton' and method 'onActionButton'");
    target.mActionButton = Utils.castView(view, R.id.welcome_news_action_button, "field 'mActionButton'", Button.class);
    view7f090723 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActionButton();
      }
    });
    target.mTitleText = Utils.findRequiredViewAsType(source, R.id.welcome_news_title, "field 'mTitleText'", TextView.class);
    target.mSubtitleText = Utils.findRequiredViewAsType(source, R.id.welcome_news_subtitle, "field 'mSubtitleText'", TextView.class);
    target.mNewsImage = Utils.findRequiredViewAsType(source, R.id.welcome_news_image, "field 'mNewsImage'", ImageView.class);
    // The close button has no field. It is kept here only so that its listener can be detached in
    // unbind.
    view = Utils.findRequiredView(source, R.id.welcome_news_close_button, "method 'onCloseButton'");
    view7f090725 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseButton();
      }
    });
  }

  @Override
  public void unbind() {
    WelcomeNewsDialog target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWelcomeNewsBacker = null;
    target.mActionButton = null;
    target.mTitleText = null;
    target.mSubtitleText = null;
    target.mNewsImage = null;

    // Removing the listeners drops the views' references to the dialog through the click
    // callbacks.
    view7f090724.setOnClickListener(null);
    view7f090724 = null;
    view7f090723.setOnClickListener(null);
    view7f090723 = null;
    view7f090725.setOnClickListener(null);
    view7f090725 = null;
  }
}

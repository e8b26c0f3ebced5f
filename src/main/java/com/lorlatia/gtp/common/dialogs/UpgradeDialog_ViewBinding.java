/*
 * ButterKnife binding for UpgradeDialog. The constructor fills six view fields from the dialog's
 * window. Four of those views also get debouncing click listeners: close, logo, accept and later,
 * which call onDeclineClicked, onLogoClicked, onAcceptClicked and onLaterClicked. unbind clears
 * the fields and detaches all four listeners, and it may run only once. Each lookup fails if its
 * id is missing from the layout.
 */
package com.lorlatia.gtp.common.dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorlatia.gtp.R;

public class UpgradeDialog_ViewBinding implements Unbinder {
  private UpgradeDialog target;

  /**
   * Keeps the close button view so that unbind can detach its listener.
   */
  private View view7f090174;

  /**
   * Keeps the logo view so that unbind can detach its listener.
   */
  private View view7f090175;

  /**
   * Keeps the accept button view so that unbind can detach its listener.
   */
  private View view7f090172;

  /**
   * Keeps the later button view so that unbind can detach its listener.
   */
  private View view7f090088;

  @UiThread
  public UpgradeDialog_ViewBinding(UpgradeDialog target) {
    // Searches from the decor view, which exists only after the dialog has set its content view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpgradeDialog_ViewBinding(final UpgradeDialog target, View source) {
    this.target = target;

    View view;
    // Views that are both fields and click targets are found once, cast to their field type, and
    // then given a listener.
    view = Utils.findRequiredView(source, R.id.dialog_upgrade_close_button, "field 'mCloseButton' and method 'onDeclineClicked'");
    target.mCloseButton = Utils.castView(view, R.id.dialog_upgrade_close_button, "field 'mCloseButton'", ImageView.class);
    view7f090174 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeclineClicked();
      }
    });
    // The background and subtitle are fields only and get no click handling.
    target.mBackground = Utils.findRequiredViewAsType(source, R.id.dialog_upgrade_background, "field 'mBackground'", ImageView.class);
    target.mSubtitle = Utils.findRequiredViewAsType(source, R.id.dialog_upgrade_subtitle, "field 'mSubtitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.dialog_upgrade_logo_button, "field 'mCasinoIcon' and method 'onLogoClicked'");
    target.mCasinoIcon = Utils.castView(view, R.id.dialog_upgrade_logo_button, "field 'mCasinoIcon'", ImageView.class);
    view7f090175 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLogoClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_upgrade_accept, "field 'mUpgradeButton' and method 'onAcceptClicked'");
    target.mUpgradeButton = Utils.castView(view, R.id.dialog_upgrade_accept, "field 'mUpgradeButton'", Button.class);
    view7f090172 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAcceptClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_upgrade_later, "field 'mUpgradeLaterButton' and method 'onLaterClicked'");
    target.mUpgradeLaterButton = Utils.castView(view, R.id.button_upgrade_later, "field 'mUpgradeLaterButton'", Button.class);
    view7f090088 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLaterClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UpgradeDialog target = this.target;
    // Throws on a second call, because the fields and listeners have already been released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCloseButton = null;
    target.mBackground = null;
    target.mSubtitle = null;
    target.mCasinoIcon = null;
    target.mUpgradeButton = null;
    target.mUpgradeLaterButton = null;

    // All four listeners are detached before their view references are dropped.
    view7f090174.setOnClickListener(null);
    view7f090174 = null;
    view7f090175.setOnClickListener(null);
    view7f090175 = null;
    view7f090172.setOnClickListener(null);
    view7f090172 = null;
    view7f090088.setOnClickListener(null);
    view7f090088 = null;
  }
}

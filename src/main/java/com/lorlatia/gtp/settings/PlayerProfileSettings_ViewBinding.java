/*
 * Connects PlayerProfileSettings' annotated fields to views looked up by id, and routes clicks on
 * the cancel, submit and change-password views to their handler methods. The constructor fills the
 * fields and attaches the listeners. unbind later clears the fields and removes the listeners. It
 * can run only once per binding.
 */
package com.lorlatia.gtp.settings;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorlatia.gtp.R;

public class PlayerProfileSettings_ViewBinding implements Unbinder {
  private PlayerProfileSettings target;

  /**
   * Clickable views are kept here so unbind can detach their listeners after the dialog's fields
   * have been nulled.
   */
  private View cancelView;

  private View submitView;

  private View changePasswordView;

  /**
   * Uses the dialog window's decor view as the lookup root, so the dialog's content view must
   * already be set.
   */
  public PlayerProfileSettings_ViewBinding(PlayerProfileSettings target) {
    this(target, target.getWindow().getDecorView());
  }

  public PlayerProfileSettings_ViewBinding(final PlayerProfileSettings target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has the wrong type. The
    // quoted description names the field in that error.
    target.mGridContainer = Utils.findRequiredViewAsType(source, R.id.prefs_grid_container, "field 'mGridContainer'", GridLayout.class);
    target.mPrefsLoadError = Utils.findRequiredViewAsType(source, R.id.prefs_load_error, "field 'mPrefsLoadError'", LinearLayout.class);
    // Views that are both a field and a click target are found once, cast to the field type, kept
    // in a member and given a listener.
    view = Utils.findRequiredView(source, R.id.prefs_cancel, "field 'mPrefsCancel' and method 'onCancelPressed'");
    target.mPrefsCancel = Utils.castView(view, R.id.prefs_cancel, "field 'mPrefsCancel'", LinearLayout.class);
    cancelView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the
    // first, so a double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelPressed();
      }
    });
    target.mPlayerId = Utils.findRequiredViewAsType(source, R.id.prefs_player_id, "field 'mPlayerId'", TextView.class);
    target.mEditEmailText = Utils.findRequiredViewAsType(source, R.id.prefs_edit_email, "field 'mEditEmailText'", EditText.class);
    target.mEmailText = Utils.findRequiredViewAsType(source, R.id.prefs_email, "field 'mEmailText'", TextView.class);
    // The separators are bound as plain View, so no cast is needed.
    target.mEmailSeparator1 = Utils.findRequiredView(source, R.id.rewards_email_separator_1, "field 'mEmailSeparator1'");
    target.mEmailSeparator2 = Utils.findRequiredView(source, R.id.rewards_email_separator_2, "field 'mEmailSeparator2'");
    view = Utils.findRequiredView(source, R.id.prefs_submit_button, "field 'mPrefsSubmitButton' and method 'onLinkSubmitButtonPressed'");
    target.mPrefsSubmitButton = Utils.castView(view, R.id.prefs_submit_button, "field 'mPrefsSubmitButton'", Button.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLinkSubmitButtonPressed();
      }
    });
    target.mEmailOptInCheckbox = Utils.findRequiredViewAsType(source, R.id.prefs_opt_in_checkbox, "field 'mEmailOptInCheckbox'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.player_profile_change_password, "field 'mChangePasswordButton' and method 'changePasswordClicked'");
    target.mChangePasswordButton = Utils.castView(view, R.id.player_profile_change_password, "field 'mChangePasswordButton'", ConstraintLayout.class);
    changePasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changePasswordClicked();
      }
    });
    target.mStarMessage = Utils.findRequiredViewAsType(source, R.id.star_message_text, "field 'mStarMessage'", TextView.class);
    target.prefsOptInText = Utils.findRequiredViewAsType(source, R.id.prefs_opt_in_text, "field 'prefsOptInText'", TextView.class);
  }

  @Override
  public void unbind() {
    PlayerProfileSettings target = this.target;
    // A second unbind throws rather than silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field stops the dialog object from holding references to its views.
    target.mGridContainer = null;
    target.mPrefsLoadError = null;
    target.mPrefsCancel = null;
    target.mPlayerId = null;
    target.mEditEmailText = null;
    target.mEmailText = null;
    target.mEmailSeparator1 = null;
    target.mEmailSeparator2 = null;
    target.mPrefsSubmitButton = null;
    target.mEmailOptInCheckbox = null;
    target.mChangePasswordButton = null;
    target.mStarMessage = null;
    target.prefsOptInText = null;

    // Listeners are removed before the stored views are dropped, so later clicks no longer call
    // back into the dialog.
    cancelView.setOnClickListener(null);
    cancelView = null;
    submitView.setOnClickListener(null);
    submitView = null;
    changePasswordView.setOnClickListener(null);
    changePasswordView = null;
  }
}

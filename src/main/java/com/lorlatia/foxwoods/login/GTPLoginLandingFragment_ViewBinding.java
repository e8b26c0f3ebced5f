/*
 * Looks up the landing fragment's four views by id and sends Facebook-button clicks to
 * onFacebookLoginClicked. ButterKnife.bind returns an instance of this class, which the fragment
 * keeps as its Unbinder. The sign-up and sign-in buttons are only looked up here; the fragment
 * sets their listeners itself.
 */
package com.lorlatia.foxwoods.login;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorlatia.foxwoods.R;

public class GTPLoginLandingFragment_ViewBinding implements Unbinder {
  private GTPLoginLandingFragment target;

  /**
   * Kept so that unbind can detach the click listener after the fragment's field has been nulled.
   */
  private View facebookLoginButtonView;

  public GTPLoginLandingFragment_ViewBinding(GTPLoginLandingFragment target, View source) {
    this.target = target;

    target.mExpiredSessionText = Utils.findRequiredView(source, R.id.login_expired_session, "field 'mExpiredSessionText'");
    View view;
    view = Utils.findRequiredView(source, R.id.login_landing_facebook_login, "field 'mFacbookLoginButton' and method 'onFacebookLoginClicked'");
    target.mFacbookLoginButton = Utils.castView(view, R.id.login_landing_facebook_login, "field 'mFacbookLoginButton'", FrameLayout.class);
    facebookLoginButtonView = view;
    // The debouncing listener ignores a tap that arrives again before the main thread has moved
    // past the previous one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFacebookLoginClicked();
      }
    });
    target.mNewUserButton = Utils.findRequiredViewAsType(source, R.id.login_landing_new_user, "field 'mNewUserButton'", TextView.class);
    target.mSignInButton = Utils.findRequiredViewAsType(source, R.id.login_landing_sign_in, "field 'mSignInButton'", TextView.class);
  }

  @Override
  public void unbind() {
    GTPLoginLandingFragment target = this.target;
    // A second unbind throws. The fields are nulled and the listener removed, so the views hold no
    // reference back to the fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mExpiredSessionText = null;
    target.mFacbookLoginButton = null;
    target.mNewUserButton = null;
    target.mSignInButton = null;

    facebookLoginButtonView.setOnClickListener(null);
    facebookLoginButtonView = null;
  }
}

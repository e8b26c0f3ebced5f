/*
 * Connects FacebookInviteFragment's annotated fields and click handlers to the views of its
 * inflated layout, and undoes that in unbind. The constructor looks up each required view by id
 * and assigns it to the matching field of the target. It also attaches a DebouncingOnClickListener
 * to each clickable button, which calls the fragment's handler. The views with listeners are kept
 * in private fields so that unbind can detach the listeners after clearing the target's fields;
 * unbind may run only once per binding.
 */
package com.lorlatia.gtp.lobby.facebook;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorlatia.gtp.R;

public class FacebookInviteFragment_ViewBinding
        implements Unbinder {
    /**
     * Cleared by unbind, which uses it to detect a second call.
     */
    private FacebookInviteFragment target;

    /**
     * These five fields hold the views that got click listeners, so unbind can remove them; the
     * receive-gifts button is both a bound field and a click target.
     */
    private View view2131296703;

    private View view2131296708;

    private View view2131296700;

    private View view2131296706;

    private View view2131296713;

    @UiThread
    public FacebookInviteFragment_ViewBinding(final FacebookInviteFragment target, View source) {
        this.target = target;

        View view;
        // A required lookup throws an exception naming the field when the id is missing from the
        // layout or the view has another type, so a layout mismatch surfaces at bind time.
        target.mConnectToFBPanel = Utils.findRequiredViewAsType(source,
                                                                R.id.fb_connect_to_fb_panel,
                                                                "field 'mConnectToFBPanel'",
                                                                ConstraintLayout.class);
        target.mLogIntoFBPanel = Utils.findRequiredViewAsType(source,
                                                              R.id.fb_log_into_fb_panel,
                                                              "field 'mLogIntoFBPanel'",
                                                              ConstraintLayout.class);
        target.mFBInvitePanel = Utils.findRequiredViewAsType(source,
                                                             R.id.fb_invite_panel,
                                                             "field 'mFBInvitePanel'",
                                                             ConstraintLayout.class);
        target.mFBGiftsPanel = Utils.findRequiredViewAsType(source,
                                                            R.id.fb_gifts_panel,
                                                            "field 'mFBGiftsPanel'",
                                                            ConstraintLayout.class);
        target.mScrollView = Utils.findRequiredViewAsType(source,
                                                          R.id.fb_scroll_view,
                                                          "field 'mScrollView'",
                                                          ScrollView.class);
        target.mMask = Utils.findRequiredViewAsType(source,
                                                    R.id.fb_screen_transparent_mask,
                                                    "field 'mMask'",
                                                    FrameLayout.class);
        target.mFBPicturesGrid = Utils.findRequiredViewAsType(source,
                                                              R.id.fb_pictures_grid,
                                                              "field 'mFBPicturesGrid'",
                                                              GridView.class);
        target.mFBReceiveGiftsPanel = Utils.findRequiredViewAsType(source,
                                                                   R.id.fb_receive_gifts_panel,
                                                                   "field 'mFBReceiveGiftsPanel'",
                                                                   ConstraintLayout.class);
        target.mFBReceiveGiftsDesc = Utils.findRequiredViewAsType(source,
                                                                  R.id.fb_receive_gifts_desc,
                                                                  "field 'mFBReceiveGiftsDesc'",
                                                                  TextView.class);
        // The receive button is looked up once and then cast, so the same view becomes both
        // mFBReceiveGiftsButton and the trigger for onClickFBReceiveGifts.
        view = Utils.findRequiredView(source,
                                      R.id.fb_receive_gifts_button,
                                      "field 'mFBReceiveGiftsButton' and method 'onClickFBReceiveGifts'");
        target.mFBReceiveGiftsButton = Utils.castView(view, R.id.fb_receive_gifts_button, "field 'mFBReceiveGiftsButton'",
                                                      Button.class);
        view2131296708 = view;
        // The debouncing listener ignores a second tap delivered before the main thread resets its
        // flag, which keeps a quick double tap from running onClickFBReceiveGifts twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickFBReceiveGifts();
            }
        });
        // Bound only as a field; the fragment hides this panel right after binding.
        target.mExtInvPanel = Utils.findRequiredView(source,
                                                     R.id.ext_inv_panel,
                                                     "field 'mExtInvPanel'");
        // The connect and log-in buttons get separate listeners, but onClickLogIntoFB just calls
        // onClickFBConnect.
        view = Utils.findRequiredView(source,
                                      R.id.fb_connect_button,
                                      "method 'onClickFBConnect'");
        view2131296700 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickFBConnect();
            }
        });
        view = Utils.findRequiredView(source,
                                      R.id.fb_log_into_fb_panel_button,
                                      "method 'onClickLogIntoFB'");
        view2131296706 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickLogIntoFB();
            }
        });
        view = Utils.findRequiredView(source,
                                      R.id.fb_invite_button,
                                      "method 'onClickFBinvite'");
        view2131296703 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickFBinvite();
            }
        });
        view = Utils.findRequiredView(source,
                                      R.id.fb_send_gifts_button,
                                      "method 'onClickFBSendGifts'");
        view2131296713 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickFBSendGifts();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FacebookInviteFragment target = this.target;
        // A second call throws, because the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fragment's view fields lets the views be released while the fragment
        // instance lives on.
        target.mConnectToFBPanel = null;
        target.mLogIntoFBPanel = null;
        target.mFBInvitePanel = null;
        target.mFBGiftsPanel = null;
        target.mScrollView = null;
        target.mMask = null;
        target.mFBPicturesGrid = null;
        target.mFBReceiveGiftsPanel = null;
        target.mFBReceiveGiftsDesc = null;
        target.mFBReceiveGiftsButton = null;
        target.mExtInvPanel = null;

        // Removing the listeners drops each view's reference to the fragment, which it held
        // through the anonymous listener classes.
        view2131296708.setOnClickListener(null);
        view2131296708 = null;
        view2131296700.setOnClickListener(null);
        view2131296700 = null;
        view2131296706.setOnClickListener(null);
        view2131296706 = null;
        view2131296703.setOnClickListener(null);
        view2131296703 = null;
        view2131296713.setOnClickListener(null);
        view2131296713 = null;
    }
}

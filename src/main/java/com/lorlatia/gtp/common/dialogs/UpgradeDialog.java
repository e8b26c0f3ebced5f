/*
 * Dialog asking the user to upgrade the app, with one of two modes picked from the action string.
 * If the action contains must in any letter case, the background is loaded from a drawable looked
 * up by the name lobbybg and the close and later buttons are hidden. In that mode the logo is
 * shown, and it reports acceptance just as the accept button does. Otherwise the later button is
 * shown and the logo is hidden. Every click handler plays a click sound, dismisses the dialog and
 * forwards accept or decline to the InteractionListener.
 */
package com.lorlatia.gtp.common.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorlatia.gtp.R;
import com.lorlatia.gtp.common.App;
import com.lorlatia.gtp.common.util.PropertySwitcherHelper;

/**
 * Dialog that asks the player to upgrade the app.
 */
public class UpgradeDialog extends Dialog {
    private Activity mCtx;
    /**
     * Must be non-null, because init calls toLowerCase on it.
     */
    private String mAction;
    private InteractionListener mInteractionListener;

    @BindView(R.id.dialog_upgrade_close_button)
    protected ImageView mCloseButton;
    @BindView(R.id.dialog_upgrade_background)
    protected ImageView mBackground;
    @BindView(R.id.dialog_upgrade_subtitle)
    protected TextView mSubtitle;
    @BindView(R.id.dialog_upgrade_logo_button)
    protected ImageView mCasinoIcon;
    @BindView(R.id.dialog_upgrade_accept)
    protected Button mUpgradeButton;
    @BindView(R.id.button_upgrade_later)
    protected Button mUpgradeLaterButton;

    public UpgradeDialog(Activity activity, InteractionListener interactionListener, String action) {
        super(activity);
        // The action is stored before init, because init reads it to choose the mode.
        mAction = action;
        init(activity);
        setInteractionListener(interactionListener);
    }

    private void init(Activity activity) {
        mCtx = activity;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_upgrade);

        GenericDialog.setupDefaults( this );
        ButterKnife.bind(this);

        // The app name is passed into both subtitle format strings.
        String appName = mCtx.getString(R.string.app_name);
        // Example: MustUpgrade lowercases to mustupgrade and selects the forced mode, while
        // optional selects the other mode.
        if(mAction.toLowerCase().contains("must")) {
            // If the drawable lookup fails, the error is logged and the layout's own background
            // stays in place.
            try
            {
                mBackground.setBackground(ContextCompat.getDrawable(mCtx, PropertySwitcherHelper.GetDrawableResourceID("lobbybg")));
            }
            catch(Exception ex)
            {
                Log.e("SlotsApp", "UpgradeDialog: unable to load default background: " + ex.toString());
            }

            // Neither remaining path in this mode, accept or logo, reports a decline.
            mCloseButton.setVisibility(View.GONE);
            mUpgradeLaterButton.setVisibility(View.GONE);
            mCasinoIcon.setVisibility(View.VISIBLE);
            String subtitleStr = mCtx.getString(R.string.dialog_upgrade_subtitle_must);
            mSubtitle.setText(String.format(subtitleStr, appName));
        } else {
            // The later button is made visible explicitly, and the close button keeps its
            // visibility from the layout.
            mUpgradeLaterButton.setVisibility(View.VISIBLE);
            mCasinoIcon.setVisibility(View.GONE);

            String subtitleStr = mCtx.getString(R.string.dialog_upgrade_subtitle);
            mSubtitle.setText(String.format(subtitleStr, appName));
        }
    }

    public void setInteractionListener(InteractionListener interactionListener) {
        mInteractionListener = interactionListener;
    }

    /**
     * The close button reports a decline.
     */
    @OnClick(R.id.dialog_upgrade_close_button)
    public void onDeclineClicked() {
        App.getInstance().gameSound.playClick();
        dismiss();
        mInteractionListener.onDeclineClicked();
    }

    @OnClick(R.id.dialog_upgrade_accept)
    public void onAcceptClicked() {
        App.getInstance().gameSound.playClick();
        dismiss();
        mInteractionListener.onAcceptClicked();
    }

    /**
     * The logo reports acceptance in the same way as the accept button.
     */
    @OnClick(R.id.dialog_upgrade_logo_button)
    public void onLogoClicked() {
        App.getInstance().gameSound.playClick();
        dismiss();
        mInteractionListener.onAcceptClicked();
    }

    /**
     * Later reports a decline, the same as the close button.
     */
    @OnClick(R.id.button_upgrade_later)
    public void onLaterClicked() {
        App.getInstance().gameSound.playClick();
        dismiss();
        mInteractionListener.onDeclineClicked();
    }

    public interface InteractionListener {
        public void onDeclineClicked();
        public void onAcceptClicked();
    }
}

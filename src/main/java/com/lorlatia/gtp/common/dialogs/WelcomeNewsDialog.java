/*
 * Shows one welcome news item as a dialog with a title, a subtitle, an image and an optional
 * action button, and reports the user's choice to a listener. The constructor sets the layout,
 * binds the views, logs a view analytics event with the news action, then fills the views in init.
 * init sets App's welcomeNewsIsDisplayed flag. Each of the three click handlers clears that flag,
 * plays a click sound and calls the ButtonPressedListener, so setCancelButtonPressedListener must
 * be called before the user can tap anything.
 */
package com.lorlatia.gtp.common.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorlatia.foxwoods.common.util.AnalyticsHelper;
import com.lorlatia.gtp.R;
import com.lorlatia.gtp.common.App;
import com.lorlatia.gtp.common.models.WelcomeNews;
import com.lorlatia.gtp.common.util.BitmapHelper;
import com.lorlatia.gtp.common.util.PropertySwitcherHelper;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.HashMap;

public class WelcomeNewsDialog extends Dialog {

    /**
     * The close and backer taps both map to cancelButtonPressed. Only the action button maps to
     * actionButtonPressed.
     */
    public interface ButtonPressedListener {
        void actionButtonPressed();
        void cancelButtonPressed();
    }

    private Context mCtx;
    protected WelcomeNews mWelcomeNews;
    private ButtonPressedListener buttonPressedListener;

    @BindView(R.id.welcome_news_backer) protected ConstraintLayout mWelcomeNewsBacker;
    @BindView(R.id.welcome_news_action_button) protected Button mActionButton;
    @BindView(R.id.welcome_news_title) protected TextView mTitleText;
    @BindView(R.id.welcome_news_subtitle) protected TextView mSubtitleText;
    @BindView(R.id.welcome_news_image) protected ImageView mNewsImage;

    public WelcomeNewsDialog(Context context, WelcomeNews welcomeNewsData) {
        super(context);

        mCtx = context;
        mWelcomeNews = welcomeNewsData;

        setContentView(R.layout.dialog_welcome_news);
        GenericDialog.setupDefaults(this);

        // Binding must follow setContentView so that the ids resolve, and must come before init,
        // which reads the bound views.
        ButterKnife.bind(this);

        HashMap<String, Object> params = new HashMap<>();
        params.put("newsAction", mWelcomeNews.action);
        AnalyticsHelper.getInstance().registerEventWithParameters("analytics_welcome_news_view", params);

        init();
    }

    protected void init() {
        App.getInstance().welcomeNewsIsDisplayed = true;

        // An empty title is replaced with the fixed text "Welcome!", while an empty subtitle is
        // shown as it is.
        mTitleText.setText(mWelcomeNews.title.isEmpty() ? "Welcome!" : mWelcomeNews.title);
        mSubtitleText.setText(mWelcomeNews.subtitle);

        mWelcomeNewsBacker.setBackgroundResource(PropertySwitcherHelper.GetDrawableResourceID("ui_dialog_welcome_news_background"));

        // The image loads asynchronously. The corners are rounded only after Picasso reports
        // success, because the view has no loaded drawable before then.
        Picasso.with(mCtx).load(mWelcomeNews.getImageUrl()).into(mNewsImage, new Callback() {
            @Override
            public void onSuccess() {
                roundImageCorners(mNewsImage);
            }

            @Override
            public void onError() {

            }
        });

        // shouldShowButton controls both the visibility of the button and whether its text is set.
        // A hidden button keeps its layout text.
        mActionButton.setVisibility(mWelcomeNews.shouldShowButton() ? View.VISIBLE : View.GONE);

        if(mWelcomeNews.shouldShowButton()) {
            if(mActionButton.getText().length() <= 0)
                mActionButton.setText(R.string.next);
            mActionButton.setText(mWelcomeNews.buttonText);
        }
    }

    /**
     * Despite its name, this listener receives both the cancel and the action callbacks.
     */
    public void setCancelButtonPressedListener(ButtonPressedListener listener) {
        this.buttonPressedListener = listener;
    }

    @OnClick(R.id.welcome_news_close_button)
    protected void onCloseButton(){
        App.getInstance().gameSound.playClick();
        AnalyticsHelper.getInstance().registerEvent("analytics_welcome_news_cancel");
        App.getInstance().welcomeNewsIsDisplayed = false;
        buttonPressedListener.cancelButtonPressed();
    }

    @OnClick(R.id.welcome_news_backer)
    protected void onBackerTouched(){
        App.getInstance().gameSound.playClick();
        AnalyticsHelper.getInstance().registerEvent("analytics_welcome_news_cancel");
        App.getInstance().welcomeNewsIsDisplayed = false;
        buttonPressedListener.cancelButtonPressed(); // End result is the same, just cancel
    }

    @OnClick(R.id.welcome_news_action_button)
    protected void onActionButton() {
        App.getInstance().gameSound.playClick();
        App.getInstance().welcomeNewsIsDisplayed = false;
        mWelcomeNews.action.toLowerCase().contains("gotostore");
        AnalyticsHelper.getInstance().registerEvent("analytics_welcome_news_okay");
        buttonPressedListener.actionButtonPressed();
    }

    private void roundImageCorners(ImageView iv) {
        // Passes the dimension resource id itself, not a resolved pixel value, on to
        // CreateRoundedBitmapDrawable.
        roundImageCorners(iv, R.dimen.gtp_welcome_news_image_corner_radius);
    }

    private void roundImageCorners(ImageView iv, int imageCornerAmountResourceID) {
        if (imageCornerAmountResourceID > 0) {

            // The drawable Picasso just set is the source for the rounded copy that replaces it in
            // the same view.
            Drawable originalDrawable = iv.getDrawable();

            iv.setImageDrawable(new BitmapHelper().CreateRoundedBitmapDrawable(originalDrawable, imageCornerAmountResourceID));
        } else {
            roundImageCorners(iv);
        }

    }
}

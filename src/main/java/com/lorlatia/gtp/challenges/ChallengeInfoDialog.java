/*
 * A dialog showing challenge info. It picks the phone or tablet layout and applies GenericDialog
 * defaults, then binds its views through ButterKnife and sets a rounded default background and the
 * title. The close button dismisses it, and each constructed dialog is appended to the static
 * dialogsCreated list.
 */
package com.lorlatia.gtp.challenges;

import android.app.Dialog;
import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorlatia.gtp.R;
import com.lorlatia.gtp.common.App;
import com.lorlatia.gtp.common.dialogs.GenericDialog;
import com.lorlatia.gtp.common.util.BitmapHelper;
import com.lorlatia.gtp.common.widgets.TopBarTooltip;

import java.util.ArrayList;

public class ChallengeInfoDialog extends Dialog {

    private Context mCtx;

    /**
     * Every constructor call adds its dialog here. Nothing in this class removes entries.
     */
    public static ArrayList<ChallengeInfoDialog> dialogsCreated = new ArrayList<>();

    @BindView(R.id.challenge_tiles)
    protected ConstraintLayout challengesContainer;

    @BindView(R.id.challenge_info)
    protected ConstraintLayout challengesInfoContainer;

    @BindView(R.id.spin_description)
    protected TextView spinDescription;

    @BindView(R.id.collect_description)
    protected TextView collectDescription;

    @BindView(R.id.challenge_info_dialog_tooltip)
    protected TopBarTooltip challengeInfoTooltip;

    @BindView(R.id.challenge_dialog_background)
    protected ImageView challengeInfoBackground;

    @BindView(R.id.challenge_one)
    protected ChallengeInfoCard challengeOne;

    @BindView(R.id.challenge_two)
    protected ChallengeInfoCard challengeTwo;

    @BindView(R.id.challenge_three)
    protected ChallengeInfoCard challengeThree;

    @BindView(R.id.dialog_challenge_info_title)
    protected TextView infoTitle;

    @BindView(R.id.challenge_info_button)
    protected ConstraintLayout infoButton;

    /**
     * setContentView must run before ButterKnife.bind, because the binding looks up views in the
     * window's decor view. Binding must come before setDialogBackground, which uses
     * challengeInfoBackground.
     */
    public ChallengeInfoDialog(Context context, boolean isLandscape) {
        super(context);

        mCtx = context;
        if(!App.isTablet(mCtx)){
            setContentView(R.layout.dialog_challenge_info);
        }else{
            setContentView(R.layout.dialog_challenge_info_tablet);
        }
        GenericDialog.setupDefaults(this);

        ButterKnife.bind(this);

        setDialogBackground();

        App.getInstance().bbeClient.getAppDataManager().getChallenge();

        infoTitle.setText(R.string.challenges_info_dialog_title);

        dialogsCreated.add(this);

    }

    /**
     * The default drawable has to be set first, because createCurvedCornersBackground reads it
     * back from the ImageView with getDrawable.
     */
    private void setDialogBackground() {
        challengeInfoBackground.setImageDrawable(ContextCompat.getDrawable(mCtx, R.drawable.ui_challenge_info_dialog_default_bg));
        createCurvedCornersBackground();
    }

    /**
     * Replaces the current drawable with a rounded copy. The corner radius comes from a dimension
     * resource, and tablets use their own value.
     */
    private void createCurvedCornersBackground() {
        if(App.isTablet(mCtx)) {
            challengeInfoBackground.setImageDrawable(new BitmapHelper().CreateRoundedBitmapDrawable(challengeInfoBackground.getDrawable(), R.dimen.ooc_background_radius_corner_tablet));
        }else {
            challengeInfoBackground.setImageDrawable(new BitmapHelper().CreateRoundedBitmapDrawable(challengeInfoBackground.getDrawable(), R.dimen.ooc_background_radius_corner));
        }
    }

    /**
     * Wired through ChallengeInfoDialog_ViewBinding, which calls this from a debounced click
     * listener on the close button.
     */
    @OnClick (R.id.challenge_info_close_button)
    protected void closeChallengeDialog() {
        this.dismiss();
    }

}

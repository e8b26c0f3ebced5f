/*
 * Builds the quest reward dialog from a QuestReward. The constructor passes the listener to the
 * base dialog, then setup fills the reward text, wires the OK button and colours the circles from
 * the reward's task number. The init override wires the close button and sizes the inner circles
 * and check mark once the big circle has been laid out. Both buttons play the click sound and
 * dismiss the dialog before notifying the listener, if one is set.
 */
package com.lorlatia.foxwoods.quests;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.lorlatia.foxwoods.R;
import com.lorlatia.gtp.common.App;
import com.lorlatia.gtp.common.models.QuestReward;
import com.lorlatia.gtp.common.util.ConversionHelper;
import com.lorlatia.gtp.quests.QuestRewardDialogBase;

public class QuestRewardDialog extends QuestRewardDialogBase {

    @BindView(R.id.quest_reward_details)
    protected TextView mRewardDetails;

    @BindView(R.id.reward_ok_button)
    protected View mOkButton;

    @BindView(R.id.quests_big_circle)
    protected ImageView mBigCircle;

    @BindView(R.id.quests_big_circle_glow)
    protected ImageView mBigCircleGlow;

    @BindView(R.id.quests_medium_circle)
    protected ImageView mMediumCircle;

    @BindView(R.id.quests_small_circle)
    protected ImageView mSmallCircle;

    @BindView(R.id.quest_complete_check)
    protected ImageView mQuestCompleteCheck;

    public QuestRewardDialog(Context ctx, QuestReward reward, InteractionListener listener) {
        super(ctx, listener);
        setup(reward);
    }

    @Override
    protected void init(Context ctx) {
        super.init(ctx);
        mCtx = ctx;

        View closeButton = findViewById(R.id.dialog_close_button);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                App.getInstance().gameSound.playClick();
                QuestRewardDialog.this.dismiss();

                if (mInteractionListener != null) mInteractionListener.onClose();
            }
        });

        // The big circle has no size until it is laid out, so sizing waits for the first global
        // layout, and the listener removes itself so it runs only once; a 400 px big circle gives
        // a 200 px medium circle and a 100 px small circle.
        mBigCircle.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mBigCircle.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                // Have to do this on resize event, in order to have some width to measure how big to make the medium circle
                ViewGroup.LayoutParams params = mMediumCircle.getLayoutParams();
                params.width = (int) (mBigCircle.getMeasuredWidth() * 0.5f);
                params.height = (int) (mBigCircle.getMeasuredHeight() * 0.5f);
                mMediumCircle.setLayoutParams(params);

                ViewGroup.LayoutParams params2 = mSmallCircle.getLayoutParams();
                params2.width = (int) (mBigCircle.getMeasuredWidth() * 0.25f);
                params2.height = (int) (mBigCircle.getMeasuredHeight() * 0.25f);
                mSmallCircle.setLayoutParams(params2);
                // Falls back to colour index 4 only when no filter is set yet, so a colour already
                // applied by setCircleColours is kept.
                if (mSmallCircle.getColorFilter() == null) mSmallCircle.setColorFilter(QuestTaskWidget.taskColour[4]);

                ViewGroup.LayoutParams params3 = mQuestCompleteCheck.getLayoutParams();
                // Uses the small circle's size from the layout pass that just finished, not the
                // 25% size requested above, which only takes effect on the next pass.
                params3.width = (int) (mSmallCircle.getMeasuredWidth() * 0.3f);
                params3.height = (int) (mSmallCircle.getMeasuredHeight() * 0.3f);
                mQuestCompleteCheck.setLayoutParams(params3);
            }
        });

    }

    /**
     * Turns the one-based task number into a colour index: a null reward or an empty string gives
     * 4, a null task number gives 0, "3" gives 2, and "1" and "0" both give 0. Results must fall
     * in 0 to 4, and non-numeric text throws NumberFormatException.
     */
    private void setCircleColours(QuestReward reward) {
        int tasknumber;
        if (reward == null || (reward.tasknumber != null && reward.tasknumber.isEmpty()))
            tasknumber = 4; // index 4 is the default colour
        else {
            tasknumber = reward.tasknumber == null ? 0 : Integer.valueOf(reward.tasknumber);

            if (tasknumber > 0) // adjust tasknumber if in array
                tasknumber -= 1;
        }

        mBigCircle.setColorFilter(QuestTaskWidget.DarkenColor(QuestTaskWidget.taskColour[tasknumber], 0.25f));

        mMediumCircle.setColorFilter(QuestTaskWidget.DarkenColor(QuestTaskWidget.taskColour[tasknumber], 0.1f));

        // An alpha factor of 1 leaves the colour unchanged, so the small circle gets the full task
        // colour through SRC_IN.
        mSmallCircle.setColorFilter(QuestTaskWidget.AdjustAlpha(QuestTaskWidget.taskColour[tasknumber], 1.f), PorterDuff.Mode.SRC_IN);

        mBigCircleGlow.setColorFilter(QuestTaskWidget.taskColour[tasknumber]);
    }

    protected void setup(QuestReward reward) {
        String points;
        // Only loyalty rewards get a point suffix, chosen by parsing the amount: "1" gives "
        // point" and "250" gives " points". A non-integer amount throws here.
        if (reward.currency.equals("loyalty")) {
            points = ConversionHelper.formatNumber(reward.amount) + " " + reward.currency + (Integer.parseInt(reward.amount) > 1 ? " points" : " point") + "!";
        } else {
            points = ConversionHelper.formatNumber(reward.amount) + " " + reward.currency + "!";
        }

        mRewardDetails.setText(points.toUpperCase()); // to change the case to uppercase

        mOkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                App.getInstance().gameSound.playClick();
                QuestRewardDialog.this.dismiss();
                if (mInteractionListener != null) mInteractionListener.onOkClicked();
            }
        });

        setCircleColours(reward);

    }

}

/*
 * Shows the player's current quest as nested coloured circles with a progress arc, a row of four
 * task widgets and offers to buy a task or a new quest set. The flow runs init, then the purchase
 * helper, then quest data: init reads the screen size and the two SKUs, hides the task widgets and
 * creates the purchase helper. The store listener fills the SKU details and then calls
 * getQuestData, which draws either the current task or the all-complete state. Fields such as
 * colorIndex, activeTask and questIsComplete carry state between these steps. Purchases are gated
 * on KYC status, and KYC results come back through onActivityResult.
 */
package com.lorlatia.foxwoods.quests;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorlatia.foxwoods.R;
import com.lorlatia.foxwoods.common.util.AnalyticsHelper;
import com.lorlatia.gtp.common.App;
import com.lorlatia.gtp.common.BBEGenericCallback;
import com.lorlatia.gtp.common.TrackedAppCompatActivity;
import com.lorlatia.gtp.common.data.QuestTracker;
import com.lorlatia.gtp.common.models.BBESettings;
import com.lorlatia.gtp.common.models.Quest;
import com.lorlatia.gtp.common.models.QuestTask;
import com.lorlatia.gtp.common.models.QuestTaskProgress;
import com.lorlatia.gtp.common.util.AnimationHelper;
import com.lorlatia.gtp.common.util.ArcAngleAnimation;
import com.lorlatia.gtp.common.util.ArcView;
import com.lorlatia.gtp.common.util.ConversionHelper;
import com.lorlatia.gtp.common.util.DebugHelper;
import com.lorlatia.gtp.common.util.FacebookHelper;
import com.lorlatia.gtp.common.util.GenericEvent;
import com.lorlatia.gtp.common.util.MessageHelpers;
import com.lorlatia.gtp.common.util.billing.BBEPurchaseHelper;
import com.lorlatia.gtp.common.util.billing.Purchase;
import com.lorlatia.gtp.common.util.billing.SkuDetails;
import com.lorlatia.gtp.common.widgets.FitParentScaleAspectImageView;
import com.lorlatia.gtp.lobby.LobbyUIInterface;
import com.lorlatia.gtp.quests.QuestsFragmentBase;
import com.lorlatia.gtp.settings.KYCActivity;

import java.util.Currency;
import java.util.List;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;

/**
 * Extends QuestsFragmentBase and adds the circle, arc and purchase UI for the quests screen. Views
 * are bound in onCreateView, so no view field may be used before then.
 */
public class QuestsFragment extends QuestsFragmentBase {

    /**
     * ButterKnife fills these fields in onCreateView. They stay null until that call has run.
     */
    @BindView(R.id.quest_title_banner)          protected TableRow mQuestTitleBanner;
    @BindView(R.id.quests_widget_container)     protected TableRow mQuestsWidgetContainer;
    @BindView(R.id.quest_information_icon)      protected ImageView mQuestInformationIcon;
    @BindView(R.id.quest_information_text)      protected TextView mQuestInformationText;
    @BindView(R.id.quests_background_arc)       protected ArcView mBackgroundArc;
    @BindView(R.id.quests_progress_arc)         protected ArcView mProgressArc;
    @BindView(R.id.quests_small_circle)         protected ImageView mQuestSmallCircle;
    @BindView(R.id.quests_big_circle)           protected ImageView mCircleProgressBarBG;
    @BindView(R.id.quests_buy_more_quests_price) protected TextView mQuestsBuyMoreQuestsPrice;
    @BindView(R.id.task_remaining_qty)          protected TextView mTaskRemainingQty;
    @BindView(R.id.task_remaining_action)       protected TextView mTaskRemainingAction;
    @BindView(R.id.quest_information_reward_text)   protected TextView mQuestInformationRewardText;
    @BindView(R.id.quest_information_reward_icon)   protected FitParentScaleAspectImageView mQuestInformationRewardIcon;
    @BindView(R.id.quests_prize_more)           protected TextView mQuestsPrizeMoreText;
    @BindView(R.id.quests_quest_more)           protected TextView mQuestsQuestsQuestMore;
    @BindView(R.id.quests_all_quests_complete_text)   protected TextView mQuestsAllQuestsCompleteText;
    @BindView(R.id.quest_to_do_container)       protected RelativeLayout mToDoContainer;
    @BindView(R.id.quests_framelayout_container)    protected FrameLayout mQuestsFrameLayoutContainer;
    @BindView(R.id.quests_arc_container)        protected FrameLayout mQuestsArcContainer;
    @BindView(R.id.quests_big_back_circle)      protected ImageView mCircleMainMargin;
    @BindView(R.id.quests_medium_circle)        protected ImageView mCircleTextMargin;
    /**
     * The four task widgets in display order. showQuestData pairs widget i with the quest task
     * keyed by String.valueOf(i), and it assumes exactly four.
     */
    @BindViews({R.id.quest_task_1, R.id.quest_task_2, R.id.quest_task_3, R.id.quest_task_4})    protected List<QuestTaskWidget> mTasks;
    @BindView(R.id.quest_complete_check)            protected ImageView mQuestCompleteCheck;
    @BindView(R.id.quests_ui_container)             protected LinearLayout mQuestsUIContainer;
    @BindView(R.id.quests_horizontal_detail_container)  protected LinearLayout mQuestsHorizontalDetailContainer;
    @BindView(R.id.quests_current_task_detail_container)     protected LinearLayout mQuestsCurrentTaskDetailContainer;
    @BindView(R.id.quests_buy_more_detail_container)  protected LinearLayout mQuestsTaskDetailContainer;
    @BindView(R.id.quests_reward_detail_container)  protected LinearLayout mQuestsRewardDetailContainer;
    @BindView(R.id.quests_buy_more_button_container)protected LinearLayout mQuestsBuyMoreButtonContainer;
    @BindView(R.id.quests_task_detail_banner)            protected TableRow mQuestDetailBanner;

    /**
     * Matched in onActivityResult to tell a KYC result apart from results passed on to the
     * purchase helper.
     */
    static final int REQUEST_CODE_KYC_CHECK = 65535;

    /**
     * The host activity, cast in onCreate. A host that does not implement LobbyUIInterface throws
     * ClassCastException there.
     */
    protected LobbyUIInterface mUIControl;

    private Context mCtx;
    private FragmentActivity mFragAct;
    private DisplayMetrics mDisplayMetrics;
    /**
     * Set true when the store reports it is ready and false on a connection issue.
     */
    private boolean mIABSetup = false;
    /**
     * SKU strings looked up by type in init. They serve as keys into the store's SKU map and name
     * the product in the purchase flows.
     */
    private String mSkuForTask;
    private String mSkuForQuest;
    /**
     * Null until onReadyForPurchases runs, and still null after it if the store map lacks the SKU.
     * showAllQuestsComplete hides the buy-more UI when the quest details are null.
     */
    private SkuDetails mSkuDetailsForTask;
    private SkuDetails mSkuDetailsForQuest;
    private BBEPurchaseHelper mPurchaseHelper;
    private boolean mPurchaseEnabled;

    private int mScreenWidth;
    private int mScreenHeight;

    private boolean mHelpIsDisplayed = false;

    /**
     * Circle size fraction. showQuestData copies it into baseCircleActiveSize each time it binds
     * an active task.
     */
    private float baseCircleSize = 0.7f;
    private float baseCircleSizeQuestsComplete = 0.45f;
    private float baseCircleActiveSize = baseCircleSize;
    /**
     * Captured once, on the first global layout pass in onCreateView.
     */
    private int mFragmentWidth;
    private int mFragmentHeight;

    /**
     * Index into QuestTaskWidget.taskColour. It is 0 to 3 for the active task and 4 for the
     * all-complete state, so the palette needs at least five entries.
     */
    private int colorIndex = 0;
    /**
     * Zero-based index of the task in progress. animateArc draws only when it is between 0 and 3.
     * showAllQuestsComplete does not change it, so it keeps its default of 0 or its last value.
     */
    private int activeTask;
    /**
     * Set by getQuestData before showAllQuestsComplete runs. animateArc reads it to choose the
     * short fill with the check-mark reveal.
     */
    private boolean questIsComplete = false;

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateView, so mUIControl is ready when init calls
        // initBackground.
        mUIControl = (LobbyUIInterface) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without attaching, since the fragment manager adds the returned view. Binding
        // must come before init, because hideTasks iterates mTasks.
        final View view = inflater.inflate(R.layout.fragment_quests, container, false);
        ButterKnife.bind(this, view);

        mCtx = getActivity();

        init(mCtx);

        // These stay hidden until animateBullsEyeIn reveals them after layout.
        mCircleMainMargin.setVisibility(View.INVISIBLE);
        mQuestsArcContainer.setVisibility(View.INVISIBLE);
        mQuestsFrameLayoutContainer.setVisibility(View.INVISIBLE);

        ViewTreeObserver vto = view.getViewTreeObserver();
        // The listener removes itself on its first call, so the size capture and the intro
        // animation run once. Without the removal they would repeat on every layout pass.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override public void onGlobalLayout() {
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                mFragmentHeight = view.getHeight();
                mFragmentWidth = view.getWidth();
                animateBullsEyeIn();
                // Fires after the first layout, so any waiting spinner goes away once the view has
                // a size.
                EventBus.getDefault().post(new GenericEvent(GenericEvent.EventType.HIDE_WAIT_SPINNER));
            }
        });

        AnalyticsHelper.getInstance().registerEvent("analytics_quests_view");

        return view;

    }

    private void animateBullsEyeIn() {

        // The Handler is created on the calling thread, which for onGlobalLayout is the UI thread.
        // The reveal runs about 1000 ms after layout.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {

                AnimationHelper.applyBubbleAnimation(mQuestsFrameLayoutContainer, 0, 500);
                AnimationHelper.applyBubbleAnimation(mQuestsArcContainer, 0, 500);


                // Made visible in the same runnable that starts the bubble animations, so the
                // containers appear together with their animation.
                mCircleMainMargin.setVisibility(View.VISIBLE);
                mQuestsArcContainer.setVisibility(View.VISIBLE);
                mQuestsFrameLayoutContainer.setVisibility(View.VISIBLE);

            }
        }, 1000);

    }

    @Override
    public void onAttach(Context context) {
        // The cast runs before super.onAttach. A context that is not a FragmentActivity throws
        // ClassCastException here.
        mFragAct = (FragmentActivity) context;
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    private void init(Context context) {

        mCtx = context;
        // The screen size in pixels. getCircleMargins uses the width to centre a circle
        // horizontally.
        mDisplayMetrics = context.getResources().getDisplayMetrics();
        mScreenHeight = mDisplayMetrics.heightPixels;
        mScreenWidth = mDisplayMetrics.widthPixels;

        mCtx.getResources().getStringArray(R.array.quest_help);

        // Both SKUs must be read before setupQuestPurchase, which passes them to the purchase
        // helper.
        mSkuForTask = App.getInstance().bbeClient.getAppDataManager().getPurchaseSkus().getSkuForTpe("task");
        mSkuForQuest = App.getInstance().bbeClient.getAppDataManager().getPurchaseSkus().getSkuForTpe("quest");

        initBackground();

        // Hidden now so that animateQuestTasks can bubble them in once the quest data has been
        // bound.
        hideTasks();

        // Called last because it needs both SKUs. From here on the store callbacks drive
        // getQuestData.
        setupQuestPurchase();

    }

    /**
     * Protected, so a subclass can swap the lobby background. It uses mUIControl, which onCreate
     * has already set.
     */
    protected void initBackground() {
        mUIControl.setBackgroundWithBlur(R.drawable.bg_lobby_169, 0.0f);
    }

    private void hideTasks() {
        for (QuestTaskWidget task : mTasks) {
            task.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Staggers the widgets: the delay grows by 250 ms per widget, giving 250, 500, 750 and 1000 ms
     * for the four tasks.
     */
    private void animateQuestTasks() {
        long delayTime = 0;
        for (QuestTaskWidget task : mTasks) {
            delayTime += 250;
            AnimationHelper.applyBubbleAnimation(task, delayTime, 500, 0, 1.2f);
        }
    }

    /**
     * Every task widget's finish-now button leads here. The clicked task is not used, and
     * purchaseTask always buys the task SKU.
     */
    private QuestTaskWidget.InteractionListener mQuestTaskListener = new QuestTaskWidget.InteractionListener() {
        @Override
        public void onFinishNowClicked(QuestTask task) {
            purchaseTask();
        }
    };

    /**
     * Asks the client to refresh quest info, then reads the tracker in the callback. Only the
     * store listener calls this, so quest UI appears only after a store callback.
     */
    private void getQuestData() {

        // Times the round trip from the request to the completion callback.
        DebugHelper dbhelp = new DebugHelper();
        dbhelp.startTimer("getQuestData");

        App.getInstance().bbeClient.updateQuestInfo(new BBEGenericCallback() {
            @Override
            public void onComplete() {

                dbhelp.stopTimer("getQuestData");

                QuestTracker questTracker = App.getInstance().bbeClient.getQuestTracker();

                // The all-complete state replaces the task view. questIsComplete must be set first
                // so that animateArc shows the check mark.
                if (questTracker.isQuestComplete()) {
                    questIsComplete = true;
                    showAllQuestsComplete();
                } else {
                    showCurrentAndInactiveQuests();
                    showQuestData(questTracker.getFullQuestDetails(), questTracker.getCurrentTask());
                }

            }
        },
        new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On error only a toast appears, and the quest containers keep their earlier
                // visibility.
                MessageHelpers.showToastMessage("Trouble getting quest data");
            }
        });

    }

    /**
     * taskProgress.taskNumber is a one-based numeric string. For example, "2" gives index 1:
     * widget 0 is bound as done, widget 1 as active, and widgets 2 and 3 as not started. A
     * non-numeric value throws NumberFormatException.
     */
    private void showQuestData(Quest quest, QuestTaskProgress taskProgress) {

        int taskNumber = Integer.valueOf(taskProgress.taskNumber);

        int index = taskNumber-1;

        // Fixed at four, matching the four bound widgets. quest.tasks must hold the keys "0" to
        // "3", or the widget gets a null task.
        for (int i = 0; i < 4; i++) {

            QuestTask task = quest.tasks.get(String.valueOf(i));

            QuestTaskWidget taskWidget = mTasks.get(i);

            taskWidget.setInteractionListener(mQuestTaskListener);
            // The task SKU details may be null if the store lacked that SKU or failed to connect.
            taskWidget.enablePurchases(mSkuDetailsForTask);
            taskWidget.taskNumber = i;

            if (index == i) {

                activeTask = i;

                // Floating-point division, so 30 of 120 gives 0.25. A zero requirement yields NaN
                // or Infinity, not an exception.
                double progressPercent = ((double) taskProgress.currentProgress / (double) taskProgress.progressRequired);

                taskWidget.bindTask(task, progressPercent, true);


                mQuestInformationIcon.setImageDrawable(ContextCompat.getDrawable(mCtx, task.getIconId()));
                mQuestInformationText.setText(task.taskdescription);
                mQuestInformationRewardText.setText(ConversionHelper.formatNumber(task.rewardamount) + " " + task.rewardcurrency);
                mQuestInformationRewardIcon.setImageDrawable(ContextCompat.getDrawable(mCtx, task.getRewardIconId()));

                baseCircleActiveSize = baseCircleSize;
                // colorIndex must be set before setTextBGColor and setUpBullsEye, which both read
                // it.
                colorIndex = activeTask;
                setTextBGColor();
                setUpBullsEye();

                // Clamped at zero and truncated to int. For example, 130 done of 120 required
                // shows 0 remaining.
                int requiredProgress = Math.max(0, (int) (taskProgress.progressRequired - taskProgress.currentProgress));
                String qualifierText = "";

                // Builds the text under the remaining count. Actions other than these four leave
                // it empty. For "play" with 5 remaining, the text is "plays to go"; with 1
                // remaining, it is "play to go".
                switch (task.action) {
                    case "play":
                    case "spin":
                        if (task.action.substring(task.action.length() - 1).equals("s")) {
                            qualifierText = task.action;
                        } else {
                            qualifierText = task.action + ((requiredProgress != 1) ? "s" : "") + " to go";
                        }

                        break;
                    case "win":
                        qualifierText = task.rewardcurrency + " to go";
                        break;
                    // No "s" is added if the currency name already ends in one. Otherwise the
                    // plural is used unless exactly 1 remains. The newline puts "to wager" on its
                    // own line.
                    case "wager":
                        if (task.rewardcurrency.substring(task.rewardcurrency.length() - 1).equals("s")) {
                            qualifierText = "more " + task.rewardcurrency + "\nto wager";
                        } else {
                            qualifierText = "more " + task.rewardcurrency + ((requiredProgress != 1) ? "s" : "") + "\nto wager";
                        }
                        break;
                }

                mTaskRemainingQty.setText(ConversionHelper.formatNumber(String.valueOf(requiredProgress)));
                mTaskRemainingAction.setText(qualifierText);

                animateArc(progressPercent);

            } else if (index > i) { // completed Task
                taskWidget.bindTask(task, 1, false);
            } else {
                taskWidget.bindTask(task, 0, false);
            }

        }

        mQuestsHorizontalDetailContainer.setVisibility(View.VISIBLE);
        // Runs after every widget has been bound, so each one bubbles in showing its final state.
        animateQuestTasks();

    }


    private void setTextBGColor() {
        // The title banner uses the task colour darkened by the 0.75 factor. The detail banner
        // uses the same colour at alpha factor 1.0.
        mQuestTitleBanner.setBackgroundColor(QuestTaskWidget.DarkenColor(QuestTaskWidget.taskColour[colorIndex], 0.75f));
        mQuestDetailBanner.setBackgroundColor(QuestTaskWidget.AdjustAlpha(QuestTaskWidget.taskColour[colorIndex], 1.0f));
    }

    /**
     * Each ring is sized as a fraction of the arc container and layered by negative elevation, the
     * lower value further back. For a 400 px container: black ring 380 (-4), tinted backing 360
     * (-3), text margin 228 (-2), small circle 180 (-1). The 0.8 arcs come to 320 px.
     */
    private void setUpBullsEye() {

        setUpBGMarginCircle();

        setProgressBarCircleBG();

        setUpBGTextMarginCircle();

        setUpTextBGCircle();

    }

    private void setUpBGMarginCircle() {

        mCircleMainMargin.setColorFilter(ContextCompat.getColor(mCtx, R.color.md_black_1000));
        ViewCompat.setElevation(mCircleMainMargin, -4.0f);
        mCircleMainMargin.setLayoutParams(getContainerLayoutParams(0.95f));

    }

    private void setProgressBarCircleBG() {
        // SRC_IN tints the drawable's own shape with the task colour at 0.25 alpha, leaving its
        // transparent parts clear.
        mCircleProgressBarBG.setColorFilter(QuestTaskWidget.AdjustAlpha(QuestTaskWidget.taskColour[colorIndex], 0.25f), PorterDuff.Mode.SRC_IN);
        mCircleProgressBarBG.setVisibility(View.VISIBLE);
        mCircleProgressBarBG.setLayoutParams(getContainerLayoutParams(0.9f));
        ViewCompat.setElevation(mCircleProgressBarBG, -3.0f);
    }

    private void setUpBGTextMarginCircle() {

        mQuestsArcContainer.measure(0, 0);

        mCircleTextMargin.setLayoutParams(getContainerLayoutParams(0.57f));
        mCircleTextMargin.setColorFilter(QuestTaskWidget.AdjustAlpha(QuestTaskWidget.taskColour[colorIndex], 0.5f), PorterDuff.Mode.SRC_IN);
        mCircleTextMargin.setVisibility(View.VISIBLE);
        ViewCompat.setElevation(mCircleTextMargin, -2.0f);

    }

    private void setUpTextBGCircle() {

        mQuestSmallCircle.setLayoutParams(getContainerLayoutParams(0.45f));
        mQuestSmallCircle.setVisibility(View.VISIBLE);
        mQuestSmallCircle.setColorFilter(QuestTaskWidget.AdjustAlpha(QuestTaskWidget.taskColour[colorIndex], 0.5f), PorterDuff.Mode.SRC_IN);
        ViewCompat.setElevation(mQuestSmallCircle, -1.0f);

    }

    /**
     * measure(0, 0) passes an UNSPECIFIED spec of size 0, so the container reports its wanted size
     * without parent limits. That size is scaled and truncated, so 400x400 at 0.45 gives 180x180.
     * Centre gravity keeps all the circles concentric.
     */
    private FrameLayout.LayoutParams getContainerLayoutParams(float scale) {

        mQuestsArcContainer.measure(0, 0);

        FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(
                mQuestsArcContainer.getMeasuredWidth(),
                mQuestsArcContainer.getMeasuredHeight());

        fl.width = (int)(fl.width*scale);
        fl.height = (int)(fl.height*scale);

        fl.gravity = Gravity.CENTER;

        return fl;
    }

    /**
     * Builds a square of the given size with a left margin that centres it on the screen. For a
     * 1080 px screen and size 300, the left margin is 390, the right 690 and the top topMargin.
     */
    private FrameLayout.LayoutParams getLayoutParams(int size, int topMargin) {

        FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(size, size);
        fl.setMargins(getCircleMargins(size)[0], topMargin,  getCircleMargins(size)[1], 0);

        return fl;
    }

    /**
     * Index 0 is half the screen width minus half the size. Index 1 is that value plus the size.
     * Integer division truncates.
     */
    private int[] getCircleMargins(int size) {

        int[] margins = new int[2];
        margins[0] = mScreenWidth/2 - size/2;
        margins[1] = margins[0] + size;
        return margins;

    }

    /**
     * The background arc is always drawn as a full 360-degree ring in a 1 ms animation, so it
     * shows almost at once. The progress arc is drawn only for a positive fraction, with the angle
     * truncated: 0.25 gives 90 degrees. Both arcs are rotated -90 degrees.
     */
    private void animateArc(double percentComplete) {
        if (activeTask >= 0 && activeTask <= 3) {

            mBackgroundArc.setLayoutParams(getContainerLayoutParams(0.8f));
            mBackgroundArc.setRotation(-90);

            mBackgroundArc.setColor(QuestTaskWidget.DarkenColor(QuestTaskWidget.taskColour[colorIndex], 0.55f));

            ArcAngleAnimation backgroundAnim = new ArcAngleAnimation(mBackgroundArc, 0, 360);
            backgroundAnim.setDuration(1);
            mBackgroundArc.startAnimation(backgroundAnim);

            if (percentComplete > 0) {

                mProgressArc.setLayoutParams(getContainerLayoutParams(0.8f));
                mProgressArc.setRotation(-90);

                mProgressArc.setColor(QuestTaskWidget.taskColour[colorIndex]);

                ArcAngleAnimation progressAnim = new ArcAngleAnimation(mProgressArc, 0, (int)(percentComplete*360));

                // When the quest is complete, the arc fills in 1 s and the check mark bubbles in
                // at its end. Otherwise it fills over 3 s with no check.
                if (questIsComplete) {
                    progressAnim.setDuration(1000);
                    progressAnim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            mQuestCompleteCheck.setVisibility(View.VISIBLE);
                            AnimationHelper.applyBubbleAnimation(mQuestCompleteCheck, 0, 250);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                } else {
                    progressAnim.setDuration(3000);
                }

                mProgressArc.startAnimation(progressAnim);

            }

        }
    }


    /**
     * Uses palette entry 4 and a full arc. The check mark appears only if questIsComplete was set,
     * which getQuestData does before calling here. A direct call without it fills the arc in 3 s
     * with no check.
     */
    public void showAllQuestsComplete() {

        colorIndex = 4;
        setUpBullsEye();
        setTextBGColor();

        animateArc(1.0);

        // Swaps the task layout for the buy-more layout, the reverse of
        // showCurrentAndInactiveQuests.
        mQuestsCurrentTaskDetailContainer.setVisibility(View.GONE);
        mQuestsRewardDetailContainer.setVisibility(View.GONE);
        mToDoContainer.setVisibility(View.GONE);
        mQuestsTaskDetailContainer.setVisibility(View.VISIBLE);
        mQuestsBuyMoreButtonContainer.setVisibility(View.VISIBLE);

        // Without quest SKU details no price can be shown, so the buy-more parts are hidden again.
        if (mSkuDetailsForQuest == null) {
            mQuestsCurrentTaskDetailContainer.setVisibility(View.GONE);
            mQuestsRewardDetailContainer.setVisibility(View.GONE);
            mQuestsTaskDetailContainer.setVisibility(View.GONE);
            mQuestsBuyMoreButtonContainer.setVisibility(View.GONE);
        } else {

            // The price string comes from the store details and is placed into the
            // unlock_now_for_x format.
            mQuestsBuyMoreQuestsPrice.setText(String.format(mCtx.getString(R.string.unlock_now_for_x), mSkuDetailsForQuest.getPrice()));
            mQuestsAllQuestsCompleteText.setText("Come back tomorrow for another set.");
            mQuestsPrizeMoreText.setText("WANT MORE?");
            mQuestsQuestsQuestMore.setText("ALL COMPLETE!");

            AnimationHelper.applyBubbleAnimation(mQuestsBuyMoreQuestsPrice, 0, 500);

            // This is the only place that wires purchaseQuest, and only when the quest SKU details
            // exist.
            mQuestsBuyMoreQuestsPrice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    purchaseQuest();
                }
            });

        }

        mQuestsHorizontalDetailContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the current-task and reward panels and hides the buy-more panels.
     */
    public void showCurrentAndInactiveQuests() {
        mQuestsCurrentTaskDetailContainer.setVisibility(View.VISIBLE);
        mQuestsRewardDetailContainer.setVisibility(View.VISIBLE);
        mToDoContainer.setVisibility(View.VISIBLE);
        mQuestsTaskDetailContainer.setVisibility(View.GONE);
        mQuestsBuyMoreButtonContainer.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A KYC result sets mPurchaseEnabled and saves the settings with KYC marked done. It does
        // not relaunch the purchase, so the user must tap again.
        if (requestCode == REQUEST_CODE_KYC_CHECK) {
            // Result for KYC displayed
            if (resultCode == Activity.RESULT_CANCELED) {
                Log.d("Foxwoods", "CashCenterFragment: user cancelled KYC");
            } else if (Activity.RESULT_OK == resultCode) {
                Log.d("Foxwoods", "CashCenterFragment: RESULT OK");

                if (data.getBooleanExtra("com.lorlatia.foxwoods.settings.KYC_OK", false)) {
                    mPurchaseEnabled = true;
                    BBESettings bbeUserSettings = App.getInstance().bbeClient.getAppDataManager().getSettings();
                    bbeUserSettings.kyc.setKYCToDone();
                    App.getInstance().bbeClient.getAppDataManager().updateSettings(bbeUserSettings);

                } else {
                    // The KYC activity's error message is shown, followed by the
                    // purchases-not-enabled alert, which appears only if a current activity
                    // exists.
                    MessageHelpers.showToastMessage(data.getStringExtra("KYC_ERROR_MSG"));
                    TrackedAppCompatActivity lobbyActivity = App.getInstance().getCurrentActivity();
                    if (lobbyActivity != null) {
                        lobbyActivity.showGenericAlertDialog(lobbyActivity.getString(R.string.purchases_not_enabled), new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                            }
                        });
                    }
                }
            }
        } else if (!mPurchaseHelper.handleActivityResult(requestCode, resultCode, data)) {
            // Any other request code goes to the purchase helper first. It falls back to super
            // only if the helper did not handle it.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Both the connection-issue and the ready callbacks load quest data. After a connection issue
     * the SKU details stay null, so the buy UI is hidden or left without details. The failed-list
     * callback only shows a toast.
     */
    private BBEPurchaseHelper.StoreInteractionListener mStoreListener = new BBEPurchaseHelper.StoreInteractionListener() {
        @Override
        public void onPlayStoreConnectionIssue(String error) {
            Log.e("Foxwoods", "setupQuestPurchase onPlayStoreConnectionIssue: " + error);
            mIABSetup = false;
            getQuestData();
        }

        @Override
        public void onReadyForPurchases(TreeMap<String, SkuDetails> skuMap) {
            Log.d("Foxwoods", "setupQuestPurchase onReadyForPurchases");
            mIABSetup = true;
            // A SKU missing from the store's map leaves its details null, which the buy-more UI
            // checks.
            mSkuDetailsForTask = skuMap.containsKey(mSkuForTask) ? skuMap.get(mSkuForTask) : null;
            mSkuDetailsForQuest = skuMap.containsKey(mSkuForQuest) ? skuMap.get(mSkuForQuest) : null;
            getQuestData();
        }

        @Override
        public void onFailedToGetAvailablePurchases(String error) {
            Log.e("Foxwoods", "setupQuestPurchase onFailedToGetAvailablePurchases");
            MessageHelpers.showToastMessage("Unable to get In App items from server: " + error);
        }
    };

    /**
     * The array order puts the task SKU first and the quest SKU second. The helper reports back
     * through mStoreListener, which starts the quest data load.
     */
    private void setupQuestPurchase() {

        String[] arraySkus = new String[2];
        arraySkus[0] = mSkuForTask;
        arraySkus[1] = mSkuForQuest;

        mPurchaseHelper = BBEPurchaseHelper.getInstance(mCtx, arraySkus, mStoreListener);

    }

    /**
     * On success the sale is reported to Facebook with the matching SKU's store price and the
     * device locale's currency code. showNewQuestsAvailable is then called for either SKU.
     */
    private BBEPurchaseHelper.PurchaseListener mPurchaseListener = new BBEPurchaseHelper.PurchaseListener() {
        @Override
        public void onPurchaseSuccess(Purchase purchase) {
            Log.d("Foxwoods", "setupQuestPurchase onPurchaseSuccess");

            // track the purchase with Facebook SDK
            String currency = Currency.getInstance(getResources().getConfiguration().locale).getCurrencyCode();
            if (purchase.getSku().contentEquals(mSkuForQuest)) {
                FacebookHelper.CompletePurchase(mCtx, purchase.getSku(), mSkuDetailsForQuest.getPrice(), currency, 1);
            } else if (purchase.getSku().contentEquals(mSkuForTask)) {
                FacebookHelper.CompletePurchase(mCtx, purchase.getSku(), mSkuDetailsForTask.getPrice(), currency, 1);
            }

            showNewQuestsAvailable();
        }

        // Failure, already-owned and cancelled results are only logged, and the UI is left as it
        // was.
        @Override
        public void onPurchaseFailure(String sku, String error) {
            Log.e("Foxwoods", "setupQuestPurchase onPurchaseFailure: " + error);
        }

        @Override
        public void onPurchaseAlreadyOwned(String sku) {
            Log.e("Foxwoods", "setupQuestPurchase onPurchaseAlreadyOwned");
        }

        @Override
        public void onPurchaseUserCanceled(String sku) {
            Log.d("Foxwoods", "BBEPurchaseHelper: user cancelled purchase "+sku);
        }
    };

    /**
     * Purchasing needs KYC both done and passed. If it is done but failed, an alert is shown. If
     * it is not done, the KYC activity starts with REQUEST_CODE_KYC_CHECK. Both refused paths
     * clear mPurchaseEnabled. With no purchase helper nothing happens.
     */
    private void purchaseTask() {
        if (mPurchaseHelper != null) {
            if (App.getInstance().bbeClient.getAppDataManager().getSettings().kyc.hasPassed() && App.getInstance().bbeClient.getAppDataManager().getSettings().kyc.isDone()) {
                String currency = Currency.getInstance(getResources().getConfiguration().locale).getCurrencyCode();
                // The checkout event is sent before the purchase flow starts, so it is logged even
                // if the user then cancels.
                FacebookHelper.InitiateCheckout(mCtx, mSkuForTask, ConversionHelper.formatAsCurrency(mSkuDetailsForTask.getPrice()), currency, 1);
                mPurchaseHelper.launchPurchaseFlowForSku(mSkuForTask, App.getInstance().getCurrentActivity(), mPurchaseListener);
            } else {
                if (App.getInstance().bbeClient.getAppDataManager().getSettings().kyc.isDone() && !App.getInstance().bbeClient.getAppDataManager().getSettings().kyc.hasPassed()) {
                    mPurchaseEnabled = false;
                    showContactCustServ();
                }
                else {
                    mPurchaseEnabled = false;
                    Intent kycIntent = new Intent(mCtx, KYCActivity.class);
                    getActivity().startActivityForResult(kycIntent, REQUEST_CODE_KYC_CHECK);
                }
            }
        }
    }

    /**
     * Shows the purchases-not-enabled alert, whose dismiss listener does nothing. It does nothing
     * when no activity is current.
     */
    private void showContactCustServ() {
        TrackedAppCompatActivity lobbyActivity = App.getInstance().getCurrentActivity();
        if (lobbyActivity != null) {
            lobbyActivity.showGenericAlertDialog(lobbyActivity.getString(R.string.purchases_not_enabled), new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                }
            });
        }
    }

    /**
     * Follows the same KYC gate as purchaseTask, but for the quest SKU and its details.
     */
    private void purchaseQuest() {
        if (mPurchaseHelper != null) {
            if (App.getInstance().bbeClient.getAppDataManager().getSettings().kyc.hasPassed() && App.getInstance().bbeClient.getAppDataManager().getSettings().kyc.isDone()) {
                String currency = Currency.getInstance(getResources().getConfiguration().locale).getCurrencyCode();
                FacebookHelper.InitiateCheckout(mCtx, mSkuForQuest, ConversionHelper.formatAsCurrency(mSkuDetailsForQuest.getPrice()), currency, 1);
                mPurchaseHelper.launchPurchaseFlowForSku(mSkuForQuest, App.getInstance().getCurrentActivity(), mPurchaseListener);
            } else {
                if (App.getInstance().bbeClient.getAppDataManager().getSettings().kyc.isDone() && !App.getInstance().bbeClient.getAppDataManager().getSettings().kyc.hasPassed()) {
                    mPurchaseEnabled = false;
                    showContactCustServ();
                }
                else {
                    mPurchaseEnabled = false;
                    Intent kycIntent = new Intent(mCtx, KYCActivity.class);
                    getActivity().startActivityForResult(kycIntent, REQUEST_CODE_KYC_CHECK);
                }
            }
        }
    }

    public interface InteractionListener {
        void onClose();
    }

}

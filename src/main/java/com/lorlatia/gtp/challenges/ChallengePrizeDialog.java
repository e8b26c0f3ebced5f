/*
 * Shows a three-card prize picker after a challenge, claims the challenge reward from the server
 * when any card is tapped, and then reveals the won prize on the tapped card and the other prizes
 * on the remaining two. The constructor picks the phone or tablet layout, binds the views, rounds
 * the background and gives all three cards the same click listener. A tap runs prizeClicked, then
 * getRewards, then the server call. A successful reply reveals the prizes, marks the challenge
 * claimed, sends analytics and credits the local balance; failures go through displayErrorMessage
 * instead. The claimedReward flag stops a second claim while one is in flight, and closing posts
 * DISABLE_CHALLENGES before dismissing.
 */
package com.lorlatia.gtp.challenges;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorlatia.foxwoods.common.util.AnalyticsHelper;
import com.lorlatia.gtp.R;
import com.lorlatia.gtp.common.App;
import com.lorlatia.gtp.common.dialogs.GenericDialog;
import com.lorlatia.gtp.common.models.Challenge;
import com.lorlatia.gtp.common.models.ChallengeRewards;
import com.lorlatia.gtp.common.models.Game;
import com.lorlatia.gtp.common.models.UserState;
import com.lorlatia.gtp.common.util.AnimationHelper;
import com.lorlatia.gtp.common.util.BitmapHelper;
import com.lorlatia.gtp.common.util.GenericEvent;
import com.lorlatia.gtp.common.widgets.ChallengePrize;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class ChallengePrizeDialog extends Dialog {

    /**
     * The constructor adds every instance here, and the list is static, so it is shared by all
     * dialogs in the process.
     */
    public static ArrayList<ChallengePrizeDialog> dialogsCreated = new ArrayList<>();

    private Context mCtx;
    @BindView(R.id.prize_one)
    protected ChallengePrize prizeOne;
    @BindView(R.id.prize_two)
    protected ChallengePrize prizeTwo;
    @BindView(R.id.prize_three)
    protected ChallengePrize prizeThree;
    @BindView(R.id.challenge_title_one)
    protected TextView title;
    @BindView(R.id.challenge_title_two)
    protected TextView subtitle;
    @BindView(R.id.challenge_prize_close_button)
    protected ImageView closeButton;
    @BindView(R.id.challenge_prize_background)
    protected ImageView dialogBackground;


    private String congratsMessage;
    /**
     * Set to true before the request so that further taps are ignored. It goes back to false on a
     * network error, an unsuccessful response or null rewards, so the user can tap again, and it
     * stays true after a success.
     */
    private boolean claimedReward;
    /**
     * All three cards share this listener, and it passes the tapped view on so revealPrizes knows
     * which card won. It does nothing when there is no current challenge.
     */
    private View.OnClickListener prizeClicked = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Challenge challenge = App.getInstance().bbeClient.getAppDataManager().getChallenge();
            if (challenge != null) {
                getRewards(challenge.challengeId, view);
            }
        }
    };

    /**
     * challengeReward holds the last successful response, winnerPrize is shown on the tapped card,
     * and noSelectedPrizes fills the other two cards in list order.
     */
    private ChallengeRewards challengeReward;
    private ChallengeRewards.ChallengeReward winnerPrize;
    private ArrayList<ChallengeRewards.ChallengeReward> noSelectedPrizes;

    /**
     * The order matters: setContentView must run before ButterKnife.bind, which finds views in the
     * window, and setDialogBackground and the listener calls use the bound fields, so they must
     * follow bind.
     */
    public ChallengePrizeDialog(Context context) {
        super(context);
        mCtx = context;

        int resId = App.isTablet(context) ? R.layout.dialog_challenge_prize_tablet : R.layout.dialog_challenge_prize;
        setContentView(resId);

        GenericDialog.setupDefaults(this);

        ButterKnife.bind(this);

        setDialogBackground();

        prizeOne.setOnClickListener(prizeClicked);
        prizeTwo.setOnClickListener(prizeClicked);
        prizeThree.setOnClickListener(prizeClicked);

        congratsMessage = "";
        claimedReward = false;

        dialogsCreated.add(this);
    }

    /**
     * The default drawable is set first because createCurvedCornersBackground reads the current
     * drawable and wraps it in a rounded copy.
     */
    private void setDialogBackground() {
        dialogBackground.setImageDrawable(ContextCompat.getDrawable(mCtx, R.drawable.ui_challenge_dialog_background_default));
        createCurvedCornersBackground();
    }

    /**
     * Only the corner-radius dimension differs between tablet and phone.
     */
    private void createCurvedCornersBackground() {
        if (App.isTablet(mCtx)) {
            dialogBackground.setImageDrawable(new BitmapHelper().CreateRoundedBitmapDrawable(dialogBackground.getDrawable(), R.dimen.ooc_background_radius_corner_tablet));
        } else {
            dialogBackground.setImageDrawable(new BitmapHelper().CreateRoundedBitmapDrawable(dialogBackground.getDrawable(), R.dimen.ooc_background_radius_corner));
        }
    }

    private void getRewards(int challengeId, View view) {
        // A claim goes ahead only when a challenge exists, its status is not "claimed" and no
        // claim from this dialog is already pending.
        if (App.getInstance().bbeClient.getAppDataManager().getChallenge() != null && !App.getInstance().bbeClient.getAppDataManager().getChallenge().challengeStatus.equals("claimed") && !claimedReward) {
            claimedReward = true;

            final View finalView = view;
            // Balances are captured before the request, so analytics reports the pre-claim values
            // even though addPrizeCoinsToBalance changes them afterwards.
            final long balanceBefore = App.getInstance().bbeClient.getAppDataManager().getUserState().getCoinBalance();
            final long loyaltyBefore = App.getInstance().bbeClient.getAppDataManager().getUserState().getLoyaltyBalance();

            App.getInstance().bbeClient.claimChallengeReward(challengeId, new Response.Listener<ChallengeRewards>() {
                @Override
                public void onResponse(ChallengeRewards response) {
                    // On an unsuccessful response the server's error text is shown and the flag is
                    // cleared so the user can retry.
                    if (!response.success) {
                        displayErrorMessage(response.error);
                        claimedReward = false;
                        return;
                    }

                    challengeReward = response;

                    if (challengeReward.rewards == null) {
                        // An empty string makes displayErrorMessage show its generic text.
                        displayErrorMessage("");
                        claimedReward = false;
                        return;
                    }

                    winnerPrize = response.getWinnerPrize();

                    // A zero or negative amount is reported to analytics and shown as an error.
                    // Nothing is revealed or credited, and claimedReward stays true, so further
                    // taps in this dialog do nothing.
                    if (winnerPrize.amount <= 0) {
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("code", "05");
                        map.put("message", "INVALID_CLAIM_AMOUNT");
                        map.put("details", "CLAIM");
                        map.put("extra_data", "The prize amount is invalid. Received: " + winnerPrize.amount);
                        map.put("module", "CHALLENGES");
                        AnalyticsHelper.getInstance().registerEventWithParameters("analytics_error_created", map);
                        displayErrorMessage("");
                        return;
                    }

                    noSelectedPrizes = response.getNotWinnerPrizes();
                    congratsMessage = response.message;

                    // This must run after winnerPrize and noSelectedPrizes are set, because
                    // revealPrizes reads both through its helpers.
                    revealPrizes(finalView);

                    // Marking the shared challenge as claimed makes the guard in getRewards refuse
                    // any later claim for it, from this dialog or another one.
                    App.getInstance().bbeClient.getAppDataManager().getChallenge().challengeStatus = "claimed";

                    // Analytics runs before the balance is credited, and it receives the snapshot
                    // taken before the request.
                    sendAnalytics(response, balanceBefore, loyaltyBefore);

                    App.getInstance().bbeClient.getAppDataManager().setChallengeAvailableTooltipShown(false);


                    App.getInstance().sharedPreferences.setChallengeStarted(false);

                    // Add the prize to the locally stored balance
                    addPrizeCoinsToBalance(response.getWinnerPrize().currency, response.getWinnerPrize().amount);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A VolleyError may carry no message; the empty replacement becomes the
                    // generic text in displayErrorMessage.
                    String errorMessage = error.getMessage() == null ? "" : error.getMessage();
                    displayErrorMessage(errorMessage);
                    claimedReward = false;
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("code", "03");
                    map.put("message", "SERVER_NOT_RESPONDING");
                    map.put("details", "CLAIM");
                    map.put("extra_data", "got an error when calling the claimchallengereward endpoint" +
                            "errorMessage: " + errorMessage);
                    map.put("module", "CHALLENGES");
                    AnalyticsHelper.getInstance().registerEventWithParameters("analytics_error_created", map);
                }
            });

        }
    }

    /**
     * Adds the prize to the matching balance; for example, a coin balance of 1000 and a prize of
     * 250 "coins" becomes 1250. Any currency other than "coins" or "loyalty" leaves both balances
     * unchanged, but updateUserState is still called.
     */
    private void addPrizeCoinsToBalance(String rewardsCurrency, long rewardsPrize) {

        UserState userState = App.getInstance().bbeClient.getAppDataManager().getUserState();

        switch (rewardsCurrency) {
            case "coins":
                userState.setCoinBalance(userState.getCoinBalance() + rewardsPrize);
                break;
            case "loyalty":
                userState.setLoyaltyBalance(userState.getLoyaltyBalance() + rewardsPrize);
                break;
        }

        App.getInstance().bbeClient.getAppDataManager().updateUserState(userState);
    }

    /**
     * Empty text is replaced by a default message. The subtitle and all three cards are hidden, so
     * the title shows the message and the close button is the only way out.
     */
    private void displayErrorMessage(String errorMessage) {

        if (errorMessage.isEmpty()) {
            errorMessage = "An error has occurred.";
        }

        subtitle.setVisibility(View.GONE);
        prizeOne.setVisibility(View.GONE);
        prizeTwo.setVisibility(View.GONE);
        prizeThree.setVisibility(View.GONE);
        title.setText(errorMessage);
        closeButton.setVisibility(View.VISIBLE);
    }

    /**
     * Maps the tapped view's id to the winning card, and the other two go into noSelected in
     * top-to-bottom order. For example, tapping prize_two puts the winner on prizeTwo and
     * non-winning entries 0 and 1 on prizeOne and prizeThree. The winning card is scaled from 1 to
     * 1.5 with 50 as the duration argument. An id matching no case leaves noSelected empty, so
     * only the title changes.
     */
    private void revealPrizes(View clickedView) {
        closeButton.setVisibility(View.VISIBLE);
        subtitle.setVisibility(View.GONE);
        title.setText(congratsMessage);

        int clickedId = clickedView.getId();

        ArrayList<ChallengePrize> noSelected = new ArrayList<>();


        switch (clickedId) {
            case R.id.prize_one:
                noSelected.add(prizeTwo);
                noSelected.add(prizeThree);
                setWinnerPrize(prizeOne);
                setNoSelectedPrizes(noSelected);
                AnimationHelper.scaleAnimation(prizeOne, new float[]{1f, 1.5f}, 50);
                break;
            case R.id.prize_two:
                noSelected.add(prizeOne);
                noSelected.add(prizeThree);
                setWinnerPrize(prizeTwo);
                setNoSelectedPrizes(noSelected);
                AnimationHelper.scaleAnimation(prizeTwo, new float[]{1f, 1.5f}, 50);
                break;
            case R.id.prize_three:
                noSelected.add(prizeOne);
                noSelected.add(prizeTwo);
                setWinnerPrize(prizeThree);
                setNoSelectedPrizes(noSelected);
                AnimationHelper.scaleAnimation(prizeThree, new float[]{1f, 1.5f}, 50);
                break;
        }

        animateNoSelectedImages(noSelected);
    }

    private void animateNoSelectedImages(ArrayList<ChallengePrize> noSelected) {
    }

    private void setWinnerPrize(ChallengePrize challengePrize) {
        if (winnerPrize != null) {
            challengePrize.setWinnerPrize(winnerPrize.currency, winnerPrize.amount);
        }
    }

    /**
     * Pairs the i-th non-winning prize with the i-th remaining card and returns early when either
     * list is null or empty. If there are more prizes than cards, get(i) throws
     * IndexOutOfBoundsException, which is caught, so the extra prizes are skipped.
     */
    private void setNoSelectedPrizes(ArrayList<ChallengePrize> noSelectedPrizesView) {


        if (noSelectedPrizes == null || noSelectedPrizes.isEmpty() || noSelectedPrizesView == null || noSelectedPrizesView.isEmpty()) {
            return;
        }

        for (int i = 0; i < noSelectedPrizes.size(); i++) {
            try {
                noSelectedPrizesView.get(i).setNoWinnerPrize(noSelectedPrizes.get(i).currency, noSelectedPrizes.get(i).amount);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Nothing is sent when there is no current challenge. The game fields are null when no game is
     * in play. The id and amount are sent as strings, while the balance snapshots are sent as long
     * values.
     */
    private void sendAnalytics(ChallengeRewards challengeRewards, long balanceBefore, long loyaltyBefore) {
        Challenge challenge = App.getInstance().bbeClient.getAppDataManager().getChallenge();
        if (challenge == null) {
            return;
        }

        Game currentGame = App.getInstance().bbeClient.getAppDataManager().getCurrentGameInPlay();

        HashMap<String, Object> reward = new HashMap<>();
        reward.put("game_id", currentGame != null ? currentGame.id : null);
        reward.put("game_provider", currentGame != null ? currentGame.provider : null);
        reward.put("id", String.valueOf(challenge.challengeId));
        reward.put("type", "wager");
        reward.put("reward_currency", challengeRewards.getWinnerPrize().currency);
        reward.put("reward_amount", String.valueOf(challengeRewards.getWinnerPrize().amount));
        reward.put("balance_before", balanceBefore);
        reward.put("loyal_points_before", loyaltyBefore);
        reward.put("flow", "SRC");

        AnalyticsHelper.getInstance().registerEventWithParameters("challenge_prize_claimed", reward);
    }

    /**
     * The close button's click is wired to this method by the binding class. The event is posted
     * on the default EventBus before the dialog is dismissed.
     */
    @OnClick(R.id.challenge_prize_close_button)
    public void closeChallengePrizesDialog() {
        EventBus.getDefault().post(new GenericEvent(GenericEvent.EventType.DISABLE_CHALLENGES));
        this.dismiss();
    }

}

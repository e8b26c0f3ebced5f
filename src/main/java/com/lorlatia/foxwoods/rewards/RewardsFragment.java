/*
 * Shows a loyalty-rewards screen with three tabs: a horizontal offer list, a wallet tab, and a
 * purchase history list. Tab clicks go through selectTab, which asks the App's bbeClient for
 * offers or history and switches which of the offers list, detail panel and history panel is
 * visible. Tapping an offer card fetches its detail, fills the detail panel and builds a
 * confirmation dialog. The buy button checks the current user state before showing that dialog,
 * and confirming sends the purchase and then reloads history. The balance text is updated by a
 * user-state listener that is registered in onResume and removed in onPause, and views must be
 * bound in onCreateView before init runs.
 */
package com.lorlatia.foxwoods.rewards;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorlatia.foxwoods.R;
import com.lorlatia.foxwoods.common.util.AnalyticsHelper;
import com.lorlatia.gtp.common.App;
import com.lorlatia.gtp.common.data.AppDataManager;
import com.lorlatia.gtp.common.models.RewardDetail;
import com.lorlatia.gtp.common.models.RewardOffer;
import com.lorlatia.gtp.common.models.RewardPurchased;
import com.lorlatia.gtp.common.models.Rewards;
import com.lorlatia.gtp.common.models.UserState;
import com.lorlatia.gtp.common.util.BitmapHelper;
import com.lorlatia.gtp.common.util.ConversionHelper;
import com.lorlatia.gtp.common.util.GenericEvent;
import com.lorlatia.gtp.common.util.MessageHelpers;
import com.lorlatia.gtp.common.util.ShaderHelper;
import com.lorlatia.resone.common.widgets.ImageCarousel;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import org.greenrobot.eventbus.EventBus;

/**
 * View to allow the user to purchase rewards with their accrued loyalty points.
 */
public class RewardsFragment extends Fragment {
    //region Member data
    @BindView(R.id.rewards_dialog_layout)           protected LinearLayout mMainLayout;
    /**
     * Profile header views: the name comes from the rewards response, and the layout gets a fixed
     * colour, both set in loadRewards.
     */
    @BindView(R.id.rewards_profile_layout)          protected View mProfileLayout;
    @BindView(R.id.rewards_profile_name)            protected TextView mProfileName;
    @BindView(R.id.reward_loyalty_balance)          protected TextView mLoyaltyBalance;
    /**
     * Horizontal list of offer cards. The show methods swap its visibility with the detail and
     * history panels.
     */
    @BindView(R.id.rewards_recycler_view)           protected RecyclerView mOffersRecyclerView;
    /**
     * Detail panel views, filled by loadDetails from a RewardDetail. The carousel auto-pages while
     * details are shown and is stopped in onPause.
     */
    @BindView(R.id.rewards_details_layout)          protected View mDetailsLayout;
    @BindView(R.id.reward_detail_image_carousel)    protected ImageCarousel mDetailImageCarousel;
    @BindView(R.id.reward_detail_title)             protected TextView mDetailTitle;
    @BindView(R.id.reward_detail_subtitle)          protected TextView mDetailSubtitle;
    @BindView(R.id.reward_detail_description)       protected TextView mDetailDescription;
    @BindView(R.id.reward_offer_buy_now_cost)       protected TextView mDetailsCost;
    @BindView(R.id.reward_detail_terms)             protected TextView mDetailTerms;
    /**
     * Its click listener is replaced on every loadDetails call, so a tap acts on the offer that is
     * currently shown.
     */
    @BindView(R.id.reward_buy_button)               protected View mBuyRewardButton;
    @BindView(R.id.reward_detail_back_button)       protected View mDetailsBackButton;
    /**
     * History panel. Its list gets a new adapter each time a history response arrives.
     */
    @BindView(R.id.rewards_history_layout)          protected View mHistoryLayout;
    @BindView(R.id.reward_history_recyclerview)     protected RecyclerView mHistoryRecyclerView;
    /**
     * Placeholder for an empty history. It is hidden in init and shown only after a fetched
     * history list turns out to be empty.
     */
    @BindView(R.id.rewards_no_history_yet)          protected FrameLayout mNoHistoryYet;
    /**
     * Tab headers. highlightTab clears all three and then marks the chosen one as selected.
     */
    @BindView(R.id.rewards_rewards_tab)             protected LinearLayout mTabRewards;
    @BindView(R.id.rewards_wallet_tab)              protected LinearLayout mTabWallet;
    @BindView(R.id.rewards_history_tab)             protected LinearLayout mTabHistory;

    /**
     * Host activity, captured in init. It supplies colours, dialogs, strings and list layout
     * managers.
     */
    private Context mCtx;
    /**
     * Rebuilt by buildConfirmationDialog on each detail load, and shown only from the buy button
     * after the points check passes.
     */
    AlertDialog mConfirmDialog;
    /**
     * Holds the most recent purchase result dialog, which is used for both success and failure
     * messages.
     */
    AlertDialog mErrorDialog;
    /**
     * Callback from an offer card to the fragment when the user taps that card.
     */
    private interface RewardSelectorListener {
        void onSelected(RewardOffer offer);
    }
    private RewardSelectorListener mRewardSelectedListener;
    /**
     * Holds one of the TAB_ constants below and is set only by selectTab.
     */
    private int mSelectedTab;
    /**
     * These are final and have constant initializers, so they count as constant expressions and
     * can serve as switch case labels in selectTab.
     */
    private final int TAB_REWARDS = 1;
    private final int TAB_WALLET = 2;
    private final int TAB_HISTORY = 3;

    /**
     * Single-method interface for being told that the rewards screen should close.
     */
    public interface InteractionListener {
        void onClose();
    }
    //endregion

    //region Activity overrides
    public RewardsFragment() {
            // Built once per fragment instance and handed to each offers adapter. Each tap plays a
            // click and fetches the full detail for the offer id, which loadDetails then puts on
            // screen. A failed fetch only shows a toast and leaves the current panel as it was.
            mRewardSelectedListener = new RewardSelectorListener() {
                @Override
                public void onSelected(RewardOffer offer) {
                    App.getInstance().gameSound.playClick();
                    App.getInstance().bbeClient.getRewardDetail(offer.id,
                            new Response.Listener<RewardDetail>() {
                                @Override
                                public void onResponse(RewardDetail response) {
                                    loadDetails(response);
                                }
                            }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    MessageHelpers.showToastMessage("Failed to get reward details");
                                }
                            });
                }
            };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without attaching to the container, because the fragment manager adds the
        // returned view itself.
        View view = inflater.inflate(R.layout.fragment_rewards, container, false);
        // Binding must come before init, since init, the gradient and selectTab all write to bound
        // views.
        ButterKnife.bind(this, view);
        init(getActivity());

        // Logged each time the view is created, so returning to this fragment from the back stack
        // counts again.
        AnalyticsHelper.getInstance().registerEvent("analytics_rewards_center_view");
        return view;
    }

    /**
     * Setup that runs once per view creation: it stores the context, paints the background,
     * dismisses any wait spinner and opens the Rewards tab, which starts the offers request.
     */
    private void init(Context ctx) {
        mCtx = ctx;

        setBackgroundGradient();

        // Posts a hide-spinner event on the default EventBus so that any subscriber showing a wait
        // indicator can dismiss it now that this view exists.
        EventBus.getDefault().post(new GenericEvent(GenericEvent.EventType.HIDE_WAIT_SPINNER));

        // Stays hidden until a history response decides whether the list is empty.
        mNoHistoryYet.setVisibility(View.GONE);

        selectTab(TAB_REWARDS); // Start in Rewards tab
    }

    private void setBackgroundGradient() {
        // The dark, mid and light colours are placed at positions 0, 0.5 and 1.0, so the mid
        // colour sits exactly halfway along the gradient.
        int [] clrs = { ContextCompat.getColor(mCtx, R.color.reward_bg_dark),
                ContextCompat.getColor(mCtx, R.color.reward_bg_mid),
                ContextCompat.getColor(mCtx, R.color.reward_bg_light)};
        float [] positions = { .0f, .5f, 1.0f };
        ShaderHelper.addShader(mMainLayout, clrs, positions);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The listener is paired with its removal in onPause, so balance updates reach the text
        // view only while the fragment is resumed.
        App.getInstance().bbeClient.getAppDataManager().addUserStateListener(mUserDataListener);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Stops the detail carousel's timer so it does not keep paging while the fragment is not
        // in the foreground.
        mDetailImageCarousel.stopAutoPaging();
        App.getInstance().bbeClient.getAppDataManager().removeUserStateListener(mUserDataListener);
    }

    /**
     * Updates the balance only when both the state and its currencyBalance are non-null; otherwise
     * the previous text stays. The loyalty value is formatted with formatAsCurrency.
     */
    private AppDataManager.UserStateListener mUserDataListener = new AppDataManager.UserStateListener() {
        @Override
        public void onStateChanged(UserState userState) {
            if (userState != null && userState.currencyBalance != null) {
                mLoyaltyBalance.setText(ConversionHelper.formatAsCurrency(userState.currencyBalance.loyalty));
            }
        }
    };
    //endregion

    //region UI methods
    @OnClick(R.id.reward_detail_back_button)
    public void onRewardDetailBackPressed() {
        // Returns from the detail panel to the offers list without refetching the offers.
        App.getInstance().gameSound.playClick();
        showOffersList();
    }

    @OnClick({R.id.rewards_history_tab, R.id.rewards_rewards_tab, R.id.rewards_wallet_tab})
    public void onTabClicked(View v) {
        App.getInstance().gameSound.playClick();
        // Defaults to TAB_REWARDS, so an id that matches none of the cases falls back to the
        // Rewards tab.
        int tabSelection = TAB_REWARDS;
        switch (v.getId()) {
            case R.id.rewards_history_tab:
                tabSelection = TAB_HISTORY;
                break;
            case R.id.rewards_rewards_tab:
                tabSelection = TAB_REWARDS;
                break;
            case R.id.rewards_wallet_tab:
                tabSelection = TAB_WALLET;
                break;
        }
        selectTab(tabSelection);
    }

    /**
     * The Rewards tab refetches offers on every selection, while the History tab fetches only when
     * nothing has been loaded yet. The Wallet tab only highlights its header and leaves whichever
     * panel was visible in place.
     */
    private void selectTab(int tabSelection) {
        mSelectedTab = tabSelection;
        LinearLayout tabView = mTabRewards;
        switch (mSelectedTab) {
            case TAB_HISTORY:
                tabView = mTabHistory;
                loadRewardHistory();
                break;
            case TAB_REWARDS:
                tabView = mTabRewards;
                loadRewardData();
                break;
            case TAB_WALLET:
                tabView = mTabWallet;
                break;
        }
        highlightTab(tabView);
    }

    /**
     * All three headers are cleared first, so exactly one header ends up selected even when the
     * same tab is chosen again.
     */
    private void highlightTab(View tabLayout) {
        mTabRewards.setSelected(false);
        mTabWallet.setSelected(false);
        mTabHistory.setSelected(false);
        tabLayout.setSelected(true);
    }

    /**
     * The offers panel is shown at once, before the response arrives, so it shows the previous
     * list or stays empty until loadRewards fills it.
     */
    private void loadRewardData() {
        App.getInstance().bbeClient.getRewards(new Response.Listener<Rewards>() {
            @Override
            public void onResponse(Rewards response) {
                loadRewards(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                MessageHelpers.showToastMessage("Failed to get reward details");
            }
        });
        showOffersList();
    }

    private void loadRewards(Rewards rewards) {
            App.getInstance().bbeClient.getAppDataManager().getUserState();
            mProfileName.setText(rewards.profile.name);
            // The profile header always uses the bronze colour, whatever the response contains.
            mProfileLayout.setBackgroundColor(ContextCompat.getColor(mCtx, R.color.memlevel_bronze));

            // A new adapter and layout manager are created on each load, which replaces the
            // previous list entirely.
            RewardSelectorAdapter offersAdapter = new RewardSelectorAdapter(mCtx, rewards.offers, mRewardSelectedListener);
            LinearLayoutManager layoutManager
                    = new LinearLayoutManager(mCtx, LinearLayoutManager.HORIZONTAL, false);
            mOffersRecyclerView.setLayoutManager(layoutManager);
            // Adds the horizontal over-scroll bounce effect to the offers list.
            OverScrollDecoratorHelper.setUpOverScroll(mOffersRecyclerView, OverScrollDecoratorHelper.ORIENTATION_HORIZONTAL);
            mOffersRecyclerView.setAdapter(offersAdapter);
    }

    /**
     * The dialog is built before the fields are filled, so its title and cost match the offer
     * being displayed.
     */
    private void loadDetails(final RewardDetail rewardDetail) {
        buildConfirmationDialog(rewardDetail);

        mDetailTitle.setText(rewardDetail.details.title);
        mDetailSubtitle.setText(rewardDetail.details.subtitle);
        mDetailDescription.setText(rewardDetail.details.description);
        // The cost text is the formatted pointsneeded value, a space, and the loyalty points name;
        // for example, 2500 gives formatNumber's text for 2500 followed by that name.
        mDetailsCost.setText(ConversionHelper.formatNumber(rewardDetail.details.pointsneeded)
                + " " + getString(R.string.loyalty_points_name));
        mDetailTerms.setText(rewardDetail.details.terms);
        mDetailImageCarousel.setImageUrls(rewardDetail.getImageUrls());
        // Paging starts here and is stopped in onPause.
        mDetailImageCarousel.startAutoPaging();

        mBuyRewardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                App.getInstance().gameSound.playClick();
                // Reads the user state at tap time, so a balance change after the details were
                // loaded is taken into account.
                UserState userState = App.getInstance().bbeClient.getAppDataManager().getUserState();
                if (userState.canBuyReward(rewardDetail)) {
                    showConfirmationDialog();
                } else {
                    MessageHelpers.showToastMessage("Not enough loyalty points");
                }
            }
        });
        showDetails();
    }

    private void buildConfirmationDialog(final RewardDetail rewardDetail) {
        // The cost wording comes from getCostDescription and is inserted into the %s placeholder.
        String msg = String.format("Are you sure you want to trade %s for this reward",
                rewardDetail.getCostDescription());

        // Not cancelable, so the user must press OK or No to leave the dialog.
        mConfirmDialog = new AlertDialog.Builder(mCtx)
                .setTitle(rewardDetail.details.title)
                .setMessage(msg)
                .setPositiveButton(mCtx.getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Sends the detail's id, which was captured when the dialog was built,
                        // then dismisses the dialog without waiting for the server's reply.
                        purchaseReward(rewardDetail.details.id);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(mCtx.getString(R.string.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setCancelable(false)
                .create();
    }

    private void showResultsDialog(String msg) {
        // A new dialog is created on each call and replaces the stored reference.
        mErrorDialog = new AlertDialog.Builder(mCtx)
                .setMessage(msg)
                .setPositiveButton(mCtx.getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setCancelable(false)
                .create();
        mErrorDialog.show();
    }

    /**
     * On success the server's message is shown and history is fetched again so the History tab
     * includes the new item. On failure the Volley error message is shown, or a fixed text when
     * that message is null.
     */
    private void purchaseReward(String rewardId) {
        App.getInstance().bbeClient.purchaseReward(rewardId,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String msg) {
                        showResultsDialog(msg);
                        getRewardHistory(); // Update the purchase history
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        String errorMsg = error.getMessage();
                        if (errorMsg == null) {
                            errorMsg = "Error purchasing reward";
                        }
                        showResultsDialog(errorMsg);
                    }
                });
    }

    /**
     * Fetches history only when none is cached. The panel is shown right away, so it shows the
     * cached list, or stays empty until the first response arrives.
     */
    private void loadRewardHistory() {
        if (mHistory == null) {
            getRewardHistory();
        }
        showHistoryLayout();
    }

    /**
     * Null means history has not been fetched yet, while an empty list means the fetch succeeded
     * and returned no purchases.
     */
    private ArrayList<RewardPurchased> mHistory = null;
    private void getRewardHistory() {
        App.getInstance().bbeClient.getRewardHistory(new Response.Listener<ArrayList<RewardPurchased>>() {
            @Override
            public void onResponse(ArrayList<RewardPurchased> response) {
                mHistory = response;
                // Sorts newest first, because dateThere is compared to dateHere, which reverses
                // the natural order. For example, if rewardHere is older, the result is positive
                // and rewardHere moves after rewardThere. Pairs where either date parses to null
                // compare as equal.
                Collections.sort(mHistory, new Comparator<RewardPurchased>() {

                    @Override
                    public int compare(RewardPurchased rewardHere, RewardPurchased rewardThere) {
                        Date dateHere = com.lorlatia.gtp.common.util.TimeDateHelper.getRewardPurchaseDate(rewardHere.date);
                        Date dateThere = com.lorlatia.gtp.common.util.TimeDateHelper.getRewardPurchaseDate(rewardThere.date);

                        if ((dateHere != null) && (dateThere != null)) {
                            return dateThere.compareTo(dateHere);
                        } else {
                            return 0;
                        }
                    }
                });

                // response and mHistory are the same list, so the adapter shows the sorted order.
                RewardHistoryAdapter historyAdapter = new RewardHistoryAdapter(response);
                LinearLayoutManager layoutManager = new LinearLayoutManager(mCtx,
                        LinearLayoutManager.VERTICAL,
                        false);
                mHistoryRecyclerView.setLayoutManager(layoutManager);
                mHistoryRecyclerView.setVerticalScrollBarEnabled(true);
                mHistoryRecyclerView.setAdapter(historyAdapter);

                // Shows the placeholder for an empty list and hides it otherwise, so a later
                // non-empty fetch clears an earlier empty state.
                if (mHistory.size() <= 0) {
                    mNoHistoryYet.setVisibility(View.VISIBLE);
                } else {
                    mNoHistoryYet.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    /**
     * Each show method sets all three panels, so at most one of them is visible afterwards.
     */
    private void showOffersList() {
        mOffersRecyclerView.setVisibility(View.VISIBLE);
        mDetailsLayout.setVisibility(View.GONE);
        mHistoryLayout.setVisibility(View.GONE);
    }

    private void showDetails() {
        mOffersRecyclerView.setVisibility(View.GONE);
        mDetailsLayout.setVisibility(View.VISIBLE);
        mHistoryLayout.setVisibility(View.GONE);
    }

    private void showConfirmationDialog() {
        mConfirmDialog.show();
    }

    private void showNoLoyaltyLayout() {
        mOffersRecyclerView.setVisibility(View.GONE);
        mDetailsLayout.setVisibility(View.GONE);
        mHistoryLayout.setVisibility(View.GONE);
    }

    private void showBuySuccessLayout() {
        mOffersRecyclerView.setVisibility(View.GONE);
        mDetailsLayout.setVisibility(View.GONE);
        mHistoryLayout.setVisibility(View.GONE);
    }

    private void showHistoryLayout() {
        mOffersRecyclerView.setVisibility(View.GONE);
        mDetailsLayout.setVisibility(View.GONE);
        mHistoryLayout.setVisibility(View.VISIBLE);
    }
    //endregion

    private static class RewardSelectorAdapter extends RecyclerView.Adapter {
        private Context mCtx;
        private ArrayList<RewardOffer> mOffers;
        private RewardSelectorListener mListener;

        /**
         * Keeps the caller's list reference, which is read on every bind and every item count.
         */
        public RewardSelectorAdapter(Context ctx, ArrayList<RewardOffer> offers, RewardSelectorListener listener) {
            mCtx = ctx;
            mOffers = offers;
            mListener = listener;
        }

        // Create new views (invoked by the layout manager)
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.view_reward_offer, viewGroup, false);
            return new OfferCard(v);
        }

        // Replace the contents of a view (invoked by the layout manager)
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

            // - get element from your dataset at this position
            // - replace the contents of the view with that element
            final RewardOffer currOffer = mOffers.get(position);
            OfferCard experienceCard = (OfferCard) viewHolder;

            bindRewardCard(experienceCard, currOffer);
        }

        // Return the size of your dataset (invoked by the layout manager)
        @Override
        public int getItemCount() {
            return mOffers.size();
        }

        /**
         * Picasso loads the image asynchronously. The category id selects both the icon and the
         * colour strip, and the title and cost are taken from the offer.
         */
        private void bindRewardCard(OfferCard currCard, final RewardOffer offer) {
            //region Image
            Picasso.with(mCtx).load(offer.getImageUrl()).into(currCard.rewardImage);
            currCard.rewardTypeIcon.setImageResource(RewardOffer.getCategoryDrawableId(offer.categoryId));
            currCard.rewardTypeColor.setBackgroundColor(ContextCompat.getColor(mCtx, RewardOffer.getCategoryColor(offer.categoryId)));
            //endregion
            currCard.rewardTitle.setText(offer.title);
            currCard.rewardCost.setText(offer.loyaltyPoints);

            // A new listener is created on every bind and captures this row's offer, so a recycled
            // card reports the offer it currently shows.
            currCard.clickListener.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mListener.onSelected(offer);
                }
            });
        }

        /**
         * Once Picasso has filled the image, its bitmap is replaced by a rounded copy. The
         * temporary ImageView only carries that drawable, and the cast assumes Picasso set a
         * BitmapDrawable.
         */
        private void setUpCardImage(final OfferCard offerCard, RewardOffer gameExp) {
            Picasso.with(mCtx).load(gameExp.getImageUrl()).into(offerCard.rewardImage
                    , new Callback() {
                        @Override public void onSuccess() {
                            ImageView myImageView = new ImageView(mCtx);
                            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.MATCH_PARENT);
                            myImageView.setLayoutParams(lp);
                            myImageView.setScaleType(ImageView.ScaleType.FIT_XY);

                            BitmapDrawable bmDrawable = (BitmapDrawable) offerCard.rewardImage.getDrawable();
                            Drawable rounded = new BitmapHelper().CreateRoundedBitmapDrawable(bmDrawable.getBitmap());
                            myImageView.setImageDrawable(rounded);

                            offerCard.rewardImage.setImageDrawable(myImageView.getDrawable());
                        }
                        @Override public void onError() {

                        }
                    });
        }

        /**
         * There is a single view type, so every row is inflated as an OfferCard.
         */
        @Override
        public int getItemViewType(int position) {
            return 0;
        }
    }

    //region Card class
    public static class OfferCard extends RecyclerView.ViewHolder {
        /**
         * Overlay view that receives taps for the whole card.
         */
        public View clickListener;
        public ImageView rewardImage;
        public TextView rewardCost;
        public TextView rewardTitle;
        public ImageView rewardTypeIcon;
        public View rewardTypeColor;

        /**
         * Looks up the child views once per holder, so binding does not repeat the findViewById
         * calls.
         */
        public OfferCard(View itemView) {
            super(itemView);

            clickListener = itemView.findViewById(R.id.reward_offer_overlay_layout);
            rewardImage = (ImageView) itemView.findViewById(R.id.reward_offer_image);
            rewardCost = (TextView) itemView.findViewById(R.id.reward_offer_cost);
            rewardTitle = (TextView) itemView.findViewById(R.id.reward_offer_title);
            rewardTypeIcon = (ImageView) itemView.findViewById(R.id.reward_type_icon);
            rewardTypeColor = itemView.findViewById(R.id.reward_type_color);
        }
    }

    /**
     * Holds the list given by getRewardHistory, which is the same object as mHistory.
     */
    private class RewardHistoryAdapter extends RecyclerView.Adapter {
        private ArrayList<RewardPurchased> mHistoryItems;

        public RewardHistoryAdapter(ArrayList<RewardPurchased> rewards) {
            mHistoryItems = rewards;
        }

        // Create new views (invoked by the layout manager)
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.view_reward_history_item, viewGroup, false);
            return new HistoryItemCard(v);
        }

        // Replace the contents of a view (invoked by the layout manager)
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

            // - get element from your dataset at this position
            // - replace the contents of the view with that element
            final RewardPurchased currHistoryItem = mHistoryItems.get(position);
            HistoryItemCard historyItemCard = (HistoryItemCard) viewHolder;

            bindGameCard(historyItemCard, currHistoryItem);
        }

        // Return the size of your dataset (invoked by the layout manager)
        @Override
        public int getItemCount() {
            return mHistoryItems.size();
        }

        /**
         * Uses the offer category mapping for the icon. The date text is formatted from the same
         * raw date field that the sort parses.
         */
        private void bindGameCard(HistoryItemCard currCard, final RewardPurchased currHistoryItem) {
            currCard.icon.setImageResource(RewardOffer.getCategoryDrawableId(currHistoryItem.categoryId));
            currCard.desc.setText(currHistoryItem.desc);
            currCard.status.setText(currHistoryItem.state);

            currCard.date.setText(com.lorlatia.gtp.common.util.TimeDateHelper.formatRewardPurchaseDate(currHistoryItem.date));
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }
    }

    //region Card class
    public static class HistoryItemCard extends RecyclerView.ViewHolder{
        public ImageView icon;
        public TextView desc;
        public TextView status;
        public TextView date;

        /**
         * Looks up the icon, name, status and date views once per holder.
         */
        public HistoryItemCard(View itemView) {
            super(itemView);


            icon = (ImageView) itemView.findViewById(R.id.history_item_icon);
            desc = (TextView) itemView.findViewById(R.id.history_item_name);
            status = (TextView) itemView.findViewById(R.id.history_item_status);
            date = (TextView) itemView.findViewById(R.id.history_item_date);
        }
    }
    //endregion
}

/*
 * Binds views from a RewardsFragment layout to the fragment's fields and sends clicks back to the
 * fragment. The constructor looks up each required view inside source by resource id and casts it
 * to the field's type. For the three tabs and the detail back button, it also installs a
 * DebouncingOnClickListener that calls the fragment. Those four clicked views are kept in fields
 * so unbind can later detach their listeners. unbind works only once: it nulls every bound field
 * and listener so the fragment stops holding the views.
 */
package com.lorlatia.foxwoods.rewards;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorlatia.foxwoods.R;
import com.lorlatia.resone.common.widgets.ImageCarousel;

public class RewardsFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields get filled. unbind sets it to null, and that null is how a second
   * unbind call is detected.
   */
  private RewardsFragment target;

  /**
   * Rewards tab view, kept only so unbind can remove its click listener.
   */
  private View view7f090554;

  /**
   * Wallet tab view, kept only so unbind can remove its click listener.
   */
  private View view7f090556;

  /**
   * History tab view, kept only so unbind can remove its click listener.
   */
  private View view7f09054e;

  /**
   * Detail back button view, kept only so unbind can remove its click listener.
   */
  private View view7f090533;

  /**
   * source is the root view to search. Every lookup is required, so a layout missing any of these
   * ids fails here with the quoted field description instead of leaving a field null.
   */
  public RewardsFragment_ViewBinding(final RewardsFragment target, View source) {
    this.target = target;

    View view;
    target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.rewards_dialog_layout, "field 'mMainLayout'", LinearLayout.class);
    target.mOffersRecyclerView = Utils.findRequiredViewAsType(source, R.id.rewards_recycler_view, "field 'mOffersRecyclerView'", RecyclerView.class);
    target.mProfileLayout = Utils.findRequiredView(source, R.id.rewards_profile_layout, "field 'mProfileLayout'");
    target.mProfileName = Utils.findRequiredViewAsType(source, R.id.rewards_profile_name, "field 'mProfileName'", TextView.class);
    target.mLoyaltyBalance = Utils.findRequiredViewAsType(source, R.id.reward_loyalty_balance, "field 'mLoyaltyBalance'", TextView.class);
    // The tab's view is looked up once and reused for the typed field, the saved reference and the
    // click listener.
    view = Utils.findRequiredView(source, R.id.rewards_rewards_tab, "field 'mTabRewards' and method 'onTabClicked'");
    target.mTabRewards = Utils.castView(view, R.id.rewards_rewards_tab, "field 'mTabRewards'", LinearLayout.class);
    view7f090554 = view;
    // All three tabs call the same onTabClicked and pass the clicked view, so the fragment tells
    // the tabs apart by that argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rewards_wallet_tab, "field 'mTabWallet' and method 'onTabClicked'");
    target.mTabWallet = Utils.castView(view, R.id.rewards_wallet_tab, "field 'mTabWallet'", LinearLayout.class);
    view7f090556 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rewards_history_tab, "field 'mTabHistory' and method 'onTabClicked'");
    target.mTabHistory = Utils.castView(view, R.id.rewards_history_tab, "field 'mTabHistory'", LinearLayout.class);
    view7f09054e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabClicked(p0);
      }
    });
    // The back button is stored as a plain View, and its click calls onRewardDetailBackPressed
    // with no argument.
    view = Utils.findRequiredView(source, R.id.reward_detail_back_button, "field 'mDetailsBackButton' and method 'onRewardDetailBackPressed'");
    target.mDetailsBackButton = view;
    view7f090533 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRewardDetailBackPressed();
      }
    });
    // The remaining detail and history views are bound without listeners; mBuyRewardButton gets no
    // click handler here.
    target.mDetailsLayout = Utils.findRequiredView(source, R.id.rewards_details_layout, "field 'mDetailsLayout'");
    target.mDetailImageCarousel = Utils.findRequiredViewAsType(source, R.id.reward_detail_image_carousel, "field 'mDetailImageCarousel'", ImageCarousel.class);
    target.mDetailDescription = Utils.findRequiredViewAsType(source, R.id.reward_detail_description, "field 'mDetailDescription'", TextView.class);
    target.mDetailTitle = Utils.findRequiredViewAsType(source, R.id.reward_detail_title, "field 'mDetailTitle'", TextView.class);
    target.mDetailSubtitle = Utils.findRequiredViewAsType(source, R.id.reward_detail_subtitle, "field 'mDetailSubtitle'", TextView.class);
    target.mBuyRewardButton = Utils.findRequiredView(source, R.id.reward_buy_button, "field 'mBuyRewardButton'");
    target.mDetailsCost = Utils.findRequiredViewAsType(source, R.id.reward_offer_buy_now_cost, "field 'mDetailsCost'", TextView.class);
    target.mDetailTerms = Utils.findRequiredViewAsType(source, R.id.reward_detail_terms, "field 'mDetailTerms'", TextView.class);
    target.mHistoryLayout = Utils.findRequiredView(source, R.id.rewards_history_layout, "field 'mHistoryLayout'");
    target.mHistoryRecyclerView = Utils.findRequiredViewAsType(source, R.id.reward_history_recyclerview, "field 'mHistoryRecyclerView'", RecyclerView.class);
    target.mNoHistoryYet = Utils.findRequiredViewAsType(source, R.id.rewards_no_history_yet, "field 'mNoHistoryYet'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    RewardsFragment target = this.target;
    // Because target is cleared first, a repeated unbind hits this check and throws instead of
    // clearing fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMainLayout = null;
    target.mOffersRecyclerView = null;
    target.mProfileLayout = null;
    target.mProfileName = null;
    target.mLoyaltyBalance = null;
    target.mTabRewards = null;
    target.mTabWallet = null;
    target.mTabHistory = null;
    target.mDetailsBackButton = null;
    target.mDetailsLayout = null;
    target.mDetailImageCarousel = null;
    target.mDetailDescription = null;
    target.mDetailTitle = null;
    target.mDetailSubtitle = null;
    target.mBuyRewardButton = null;
    target.mDetailsCost = null;
    target.mDetailTerms = null;
    target.mHistoryLayout = null;
    target.mHistoryRecyclerView = null;
    target.mNoHistoryYet = null;

    // Removing the listeners drops the anonymous click handlers, each of which captures target.
    view7f090554.setOnClickListener(null);
    view7f090554 = null;
    view7f090556.setOnClickListener(null);
    view7f090556 = null;
    view7f09054e.setOnClickListener(null);
    view7f09054e = null;
    view7f090533.setOnClickListener(null);
    view7f090533 = null;
  }
}

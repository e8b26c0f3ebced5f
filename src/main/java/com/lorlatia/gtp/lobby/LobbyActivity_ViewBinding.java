/*
 * Connects LobbyActivity's layout views and debug buttons to the activity through ButterKnife's
 * Utils lookups. The constructor first assigns eight view fields on the target. It then finds each
 * debug button, keeps it in a private field of this binder, and attaches a
 * DebouncingOnClickListener that forwards the click to a matching no-argument method on the
 * target. unbind() reverses all of this: it nulls the target's view fields, detaches every button
 * listener and drops the binder's button references. The binder must be built after the activity's
 * content views exist, and unbind() may run only once per binder.
 */
package com.lorlatia.gtp.lobby;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorlatia.gtp.R;
import com.lorlatia.gtp.common.widgets.MagicalImageLayout;
import com.lorlatia.gtp.common.widgets.TopBarTooltip;
import com.lorlatia.gtp.common.widgets.WaitSpinner;
import com.lorlatia.gtp.lobby.sidebar.SideBarNavigation;

/**
 * Implements Unbinder so the owner can release the activity's views by calling unbind(). The
 * target is assigned only in the constructor, so one instance serves one activity.
 */
public class LobbyActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled in. unbind() sets it to null and later uses that null to
   * detect a repeated call.
   */
  private LobbyActivity target;

  /**
   * Each dbgBtn* field holds the button found in the constructor only so that unbind() can remove
   * its click listener later. The activity never sees these references.
   */
  private View dbgBtnWm;

  private View dbgBtnKycei;

  private View dbgBtnChalCol;

  private View dbgBtnBs;

  private View dbgBtnLu;

  private View dbgBtnLp;

  private View dbgBtnLpxp;

  private View dbgBtnCs1;

  private View dbgBtnCs2;

  private View dbgBtnGcs;

  private View dbgBtnQc;

  private View dbgBtnLowcoins;

  private View dbgBtnOutofcoins;

  private View dbgBtnPopup;

  private View dbgBtnSalebanner;

  private View dbgBtnCasino1;

  private View dbgBtnCasino2;

  private View dbgBtnProp1;

  private View dbgBtnProp2;

  private View dbgBtnCasinoSwitcher;

  private View dbgBtnKyc;

  private View dbgBtnPatac;

  private View dbgBtnKycFrag;

  private View dbgBtnReferrer;

  private View dbgBtnTacDialog;

  private View dbgBtnAbzorbaLaunch;

  private View dbgBtnLeapLaunch;

  private View dbgBtnDts;

  private View dbgBtnLlc;

  private View dbgBtnMust;

  private View dbgBtnShould;

  private View dbgBtnBonusLink;

  /**
   * Uses the window's decor view as the search root, so an id anywhere in the activity's window
   * hierarchy can be found. The activity's layout must already be set; otherwise the required
   * lookups below throw.
   */
  @UiThread
  public LobbyActivity_ViewBinding(LobbyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Accepts any root view, so the views can be looked up in a hierarchy other than the decor view.
   * Every lookup is required: a missing id or a view of another class throws, and any fields
   * assigned before that point stay assigned.
   */
  @UiThread
  public LobbyActivity_ViewBinding(LobbyActivity target, View source) {
    this.target = target;

    // The quoted string is used only to name the field in the exception message when the view is
    // missing or has the wrong type.
    target.mCoordinatorLayout = Utils.findRequiredViewAsType(source, R.id.lobby_coordinator_layout, "field 'mCoordinatorLayout'", CoordinatorLayout.class);
    target.mLobbyBackgroundLayout = Utils.findRequiredViewAsType(source, R.id.lobby_background_layout, "field 'mLobbyBackgroundLayout'", MagicalImageLayout.class);
    target.mWaitSpinner = Utils.findRequiredViewAsType(source, R.id.wait_spinner, "field 'mWaitSpinner'", WaitSpinner.class);
    target.mSidebar = Utils.findRequiredViewAsType(source, R.id.lobby_sidebar_navigation, "field 'mSidebar'", SideBarNavigation.class);
    target.topMenuLayout = Utils.findRequiredViewAsType(source, R.id.top_menu_linear_layout, "field 'topMenuLayout'", LinearLayout.class);
    target.mLobbyMainLayout = Utils.findRequiredViewAsType(source, R.id.lobby_main_layout, "field 'mLobbyMainLayout'", RelativeLayout.class);
    target.mBalanceTooltip = Utils.findRequiredViewAsType(source, R.id.balance_tooltip, "field 'mBalanceTooltip'", TopBarTooltip.class);
    target.mDebugPanel = Utils.findRequiredViewAsType(source, R.id.debug_panel, "field 'mDebugPanel'", RelativeLayout.class);
    // One reusable local handles all the debug buttons. Each block below looks the button up,
    // stores it for unbind(), and then installs the listener.
    View view;
    // This description names the target method, again only for the error text if the id is absent.
    view = Utils.findRequiredView(source, R.id.dbg_btn_wm, "method 'dbgWelcomeMessage'");
    dbgBtnWm = view;
    // DebouncingOnClickListener ignores a click that arrives while an earlier debounced click is
    // still being handled. A fast double tap on a debug button therefore calls the target method
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The anonymous listener captures the constructor's target parameter, not the field.
        // Detaching the listener in unbind() is what stops these calls, not nulling the field.
        target.dbgWelcomeMessage();
      }
    });
    view = Utils.findRequiredView(source, R.id.dbg_btn_kycei, "method 'dbgKYCExtraInfo'");
    dbgBtnKycei = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.dbgKYCExtraInfo();
      }
    });
    view = Utils.findRequiredView(source, R.id.dbg_btn_chal_col, "method 'dbgChallengeCollect'");
    dbgBtnChalCol = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.dbgChallengeCollect();
      }
    });
    view = Utils.findRequiredView(source, R.id.dbg_btn_bs, "method 'dbgReturnBonusSpinner'");
    dbgBtnBs = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.dbgReturnBonusSpinner();
      }
    });
    view = Utils.findRequiredView(source, R.id.dbg_btn_lu, "method 'dbgLevelUpMessage'");
    dbgBtnLu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.dbgLevelUpMessage();
      }
    });
    view = Utils.findRequiredView(source, R.id.dbg_btn_lp, "method 'dbgLeaderboardPopUp'");
    dbgBtnLp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.dbgLeaderboardPopUp();
      }
    });
    view = Utils.findRequiredView(source, R.id.dbg_btn_lpxp, "method 'dbgLeaderboardXPPopUp'");
    dbgBtnLpxp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.dbgLeaderboardXPPopUp();
      }
    });
    view = Utils.findRequiredView(source, R.id.dbg_btn_cs1, "method 'dbgCoinSplashOne'");
    dbgBtnCs1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.dbgCoinSplashOne();
      }
    });
    view = Utils.findRequiredView(source, R.id.dbg_btn_cs2, "method 'dbgCoinSplashTwo'");
    dbgBtnCs2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.dbgCoinSplashTwo();
      }
    });
    view = Utils.findRequiredView(source, R.id.dbg_btn_gcs, "method 'dbgGratuitousCoinSplash'");
    dbgBtnGcs = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.dbgGratuitousCoinSplash();
      }
    });
    view = Utils.findRequiredView(source, R.id.dbg_btn_qc, "method 'dbgQuestCompletePopUp'");
    dbgBtnQc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.dbgQuestCompletePopUp();
      }
    });
    view = Utils.findRequiredView(source, R.id.dbg_btn_lowcoins, "method 'dbgLowCoinsPopUp'");
    dbgBtnLowcoins = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.dbgLowCoinsPopUp();
      }
    });
    view = Utils.findRequiredView(source, R.id.dbg_btn_outofcoins, "method 'dbgOutOfPopUp'");
    dbgBtnOutofcoins = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.dbgOutOfPopUp();
      }
    });
    view = Utils.findRequiredView(source, R.id.dbg_btn_popup, "method 'dbgPopUp'");
    dbgBtnPopup = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.dbgPopUp();
      }
    });
    view = Utils.findRequiredView(source, R.id.dbg_btn_salebanner, "method 'dbgCoinSale'");
    dbgBtnSalebanner = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.dbgCoinSale();
      }
    });
    // The casino and property buttons each call their own no-argument method. Nothing is passed
    // from the button, so the choice is fixed by which method is called.
    view = Utils.findRequiredView(source, R.id.dbg_btn_casino_1, "method 'dbgSwitchCasino1'");
    dbgBtnCasino1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.dbgSwitchCasino1();
      }
    });
    view = Utils.findRequiredView(source, R.id.dbg_btn_casino_2, "method 'dbgSwitchCasino2'");
    dbgBtnCasino2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.dbgSwitchCasino2();
      }
    });
    view = Utils.findRequiredView(source, R.id.dbg_btn_prop_1, "method 'dbgSwitchProperty1'");
    dbgBtnProp1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.dbgSwitchProperty1();
      }
    });
    view = Utils.findRequiredView(source, R.id.dbg_btn_prop_2, "method 'dbgSwitchProperty2'");
    dbgBtnProp2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.dbgSwitchProperty2();
      }
    });
    view = Utils.findRequiredView(source, R.id.dbg_btn_casino_switcher, "method 'dbgCasinoSwitcher'");
    dbgBtnCasinoSwitcher = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.dbgCasinoSwitcher();
      }
    });
    view = Utils.findRequiredView(source, R.id.dbg_btn_kyc, "method 'dbgShowKyc'");
    dbgBtnKyc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.dbgShowKyc();
      }
    });
    view = Utils.findRequiredView(source, R.id.dbg_btn_patac, "method 'dbgShowPatac'");
    dbgBtnPatac = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.dbgShowPatac();
      }
    });
    view = Utils.findRequiredView(source, R.id.dbg_btn_kyc_frag, "method 'dbgShowKYCFragment'");
    dbgBtnKycFrag = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.dbgShowKYCFragment();
      }
    });
    view = Utils.findRequiredView(source, R.id.dbg_btn_referrer, "method 'dbgShowReferrerReward'");
    dbgBtnReferrer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.dbgShowReferrerReward();
      }
    });
    // The method name dbgTacTialog must match the activity's declaration exactly. Renaming it
    // there means changing this call too.
    view = Utils.findRequiredView(source, R.id.dbg_btn_tac_dialog, "method 'dbgTacTialog'");
    dbgBtnTacDialog = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.dbgTacTialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.dbg_btn_abzorba_launch, "method 'dbgLaunchAbzorba'");
    dbgBtnAbzorbaLaunch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.dbgLaunchAbzorba();
      }
    });
    view = Utils.findRequiredView(source, R.id.dbg_btn_leap_launch, "method 'dbgLaunchLeap'");
    dbgBtnLeapLaunch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.dbgLaunchLeap();
      }
    });
    view = Utils.findRequiredView(source, R.id.dbg_btn_dts, "method 'dbgShowDts'");
    dbgBtnDts = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.dbgShowDts();
      }
    });
    view = Utils.findRequiredView(source, R.id.dbg_btn_llc, "method 'dbgShowLinkLoyalty'");
    dbgBtnLlc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.dbgShowLinkLoyalty();
      }
    });
    view = Utils.findRequiredView(source, R.id.dbg_btn_must, "method 'dbgShowMustUpgrade'");
    dbgBtnMust = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.dbgShowMustUpgrade();
      }
    });
    view = Utils.findRequiredView(source, R.id.dbg_btn_should, "method 'dbgShowShouldUpgrade'");
    dbgBtnShould = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.dbgShowShouldUpgrade();
      }
    });
    // This is the last button bound. unbind() releases the buttons in the same order, which keeps
    // the two lists easy to compare when a button is added.
    view = Utils.findRequiredView(source, R.id.dbg_btn_bonus_link, "method 'dbgBonusLinkDialog'");
    dbgBtnBonusLink = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.dbgBonusLinkDialog();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying the field to a local before nulling it lets the method mark the binder as released
    // first and still clear the activity's fields afterward.
    LobbyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields drops the activity's references to the view hierarchy.
    // Any activity code that reads these fields after unbind() gets null.
    target.mCoordinatorLayout = null;
    target.mLobbyBackgroundLayout = null;
    target.mWaitSpinner = null;
    target.mSidebar = null;
    target.topMenuLayout = null;
    target.mLobbyMainLayout = null;
    target.mBalanceTooltip = null;
    target.mDebugPanel = null;

    // Each button first gets a null listener, so the view no longer holds the anonymous listener
    // that refers to the activity. Then the binder drops its own reference to the button.
    dbgBtnWm.setOnClickListener(null);
    dbgBtnWm = null;
    dbgBtnKycei.setOnClickListener(null);
    dbgBtnKycei = null;
    dbgBtnChalCol.setOnClickListener(null);
    dbgBtnChalCol = null;
    dbgBtnBs.setOnClickListener(null);
    dbgBtnBs = null;
    dbgBtnLu.setOnClickListener(null);
    dbgBtnLu = null;
    dbgBtnLp.setOnClickListener(null);
    dbgBtnLp = null;
    dbgBtnLpxp.setOnClickListener(null);
    dbgBtnLpxp = null;
    dbgBtnCs1.setOnClickListener(null);
    dbgBtnCs1 = null;
    dbgBtnCs2.setOnClickListener(null);
    dbgBtnCs2 = null;
    dbgBtnGcs.setOnClickListener(null);
    dbgBtnGcs = null;
    dbgBtnQc.setOnClickListener(null);
    dbgBtnQc = null;
    dbgBtnLowcoins.setOnClickListener(null);
    dbgBtnLowcoins = null;
    dbgBtnOutofcoins.setOnClickListener(null);
    dbgBtnOutofcoins = null;
    dbgBtnPopup.setOnClickListener(null);
    dbgBtnPopup = null;
    dbgBtnSalebanner.setOnClickListener(null);
    dbgBtnSalebanner = null;
    dbgBtnCasino1.setOnClickListener(null);
    dbgBtnCasino1 = null;
    dbgBtnCasino2.setOnClickListener(null);
    dbgBtnCasino2 = null;
    dbgBtnProp1.setOnClickListener(null);
    dbgBtnProp1 = null;
    dbgBtnProp2.setOnClickListener(null);
    dbgBtnProp2 = null;
    dbgBtnCasinoSwitcher.setOnClickListener(null);
    dbgBtnCasinoSwitcher = null;
    dbgBtnKyc.setOnClickListener(null);
    dbgBtnKyc = null;
    dbgBtnPatac.setOnClickListener(null);
    dbgBtnPatac = null;
    dbgBtnKycFrag.setOnClickListener(null);
    dbgBtnKycFrag = null;
    dbgBtnReferrer.setOnClickListener(null);
    dbgBtnReferrer = null;
    dbgBtnTacDialog.setOnClickListener(null);
    dbgBtnTacDialog = null;
    dbgBtnAbzorbaLaunch.setOnClickListener(null);
    dbgBtnAbzorbaLaunch = null;
    dbgBtnLeapLaunch.setOnClickListener(null);
    dbgBtnLeapLaunch = null;
    dbgBtnDts.setOnClickListener(null);
    dbgBtnDts = null;
    dbgBtnLlc.setOnClickListener(null);
    dbgBtnLlc = null;
    dbgBtnMust.setOnClickListener(null);
    dbgBtnMust = null;
    dbgBtnShould.setOnClickListener(null);
    dbgBtnShould = null;
    // Every button bound in the constructor is released here. A button added there needs a
    // matching pair of lines here, or it keeps its listener and its reference to the activity.
    dbgBtnBonusLink.setOnClickListener(null);
    dbgBtnBonusLink = null;
  }
}

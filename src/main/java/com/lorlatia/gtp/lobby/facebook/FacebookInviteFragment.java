/*
 * Shows the lobby's social screen. When the account is linked and the SDK session is
 * authenticated, it offers gift sending, app invites and collection of pending gift coins;
 * otherwise it offers a connect or log-in panel. Click handlers open the login activity, the game
 * request dialog or the app invite dialog, and all three return through onActivityResult. That
 * method picks its handling from fbAction, which is set by the last click or by initUI. Gift
 * recipients are reported to the backend, and collected coins are added to the user state held by
 * mAppDataManager, which initUI assigns before any button can be clicked.
 */
package com.lorlatia.gtp.lobby.facebook;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.widget.AppInviteDialog;
import com.facebook.share.widget.GameRequestDialog;
import com.lorlatia.foxwoods.common.util.AnalyticsHelper;
import com.lorlatia.gtp.R;
import com.lorlatia.gtp.common.App;
import com.lorlatia.gtp.common.data.AppDataManager;
import com.lorlatia.gtp.common.models.StatusResponse;
import com.lorlatia.gtp.common.models.UserState;
import com.lorlatia.gtp.common.util.FacebookHelper;
import com.lorlatia.gtp.common.util.GenericEvent;
import com.lorlatia.gtp.common.util.MessageHelpers;
import com.lorlatia.gtp.common.util.PropertySwitcherHelper;
import com.lorlatia.gtp.common.util.SideBarButtonEvent;
import com.lorlatia.gtp.lobby.LobbyUIInterface;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FacebookInviteFragment
        extends Fragment {

    /**
     * Base fade length in milliseconds for the panel and mask animations; the show fade stretches
     * the scroll view's fade to four times this.
     */
    private final long           fadeDuration = 150;
    private       AppDataManager  mAppDataManager;

    /**
     * Tells onActivityResult which flow the next result belongs to; set by the click handlers, and
     * by initUI when no session is available.
     */
    private enum fbActions {
        SEND_INVITES,
        SEND_GIFTS,
        COLLECT_GIFTS,
        CONNECT
    }

    /**
     * Starts at SEND_GIFTS, so a result arriving before any click takes the fade-back branch.
     */
    private fbActions fbAction = fbActions.SEND_GIFTS;
    private boolean collectGifts = false;

    @BindView(R.id.fb_invite_panel)
    protected ConstraintLayout mFBInvitePanel;
    @BindView(R.id.fb_gifts_panel)
    protected ConstraintLayout mFBGiftsPanel;
    @BindView(R.id.fb_receive_gifts_panel)
    protected ConstraintLayout mFBReceiveGiftsPanel;
    @BindView(R.id.fb_connect_to_fb_panel)
    protected ConstraintLayout mConnectToFBPanel;
    @BindView(R.id.fb_log_into_fb_panel)
    protected ConstraintLayout mLogIntoFBPanel;
    @BindView(R.id.fb_scroll_view)
    protected ScrollView       mScrollView;
    @BindView(R.id.fb_screen_transparent_mask)
    protected FrameLayout      mMask;
    @BindView(R.id.fb_pictures_grid)
    protected GridView         mFBPicturesGrid;
    @BindView(R.id.fb_receive_gifts_button)
    protected Button           mFBReceiveGiftsButton;
    @BindView(R.id.fb_receive_gifts_desc)
    protected TextView         mFBReceiveGiftsDesc;
    @BindView(R.id.ext_inv_panel)
    protected View             mExtInvPanel;

    /**
     * Created lazily in setUpFBCallback on each invite click and null until then, which is why
     * only the SEND_INVITES branch touches it.
     */
    private CallbackManager      mInviteCallbackManager;
    /**
     * Created once in onCreate and handed every activity result, whatever fbAction holds.
     */
    private CallbackManager      mGiftCallbackManager;
    private AppInviteDialog      mAppInviteDialog;
    private GameRequestDialog mGiftSendDialog;
    private String               mOneLinkUrl;

    private AppInviteContent mAppInviteContent;

    private Context mActivityCtx;
    protected LobbyUIInterface mUIControl;

    public FacebookInviteFragment() {
        Log.d("Foxwoods", "Starting FacebookInviteFragment");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The hosting activity must implement LobbyUIInterface or this cast throws
        // ClassCastException. The gift dialog and its callback are built here once, so they are
        // registered before any send click shows the dialog.
        super.onCreate(savedInstanceState);
        mUIControl = (LobbyUIInterface) getActivity();
        mGiftCallbackManager = CallbackManager.Factory.create();
        mGiftSendDialog = new GameRequestDialog(getActivity());
        registerGiftCallback(mGiftSendDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_facebook_invite, container, false);
        // Binding comes first because initUI and showGiftPanel read the bound views.
        ButterKnife.bind(this, view);
        init(getActivity());
        initBackground();
        initUI();
        view.findViewById(R.id.ext_inv_panel).setVisibility(View.GONE);
        // Runs after initUI so that, when the player may not send gifts yet, it hides the gifts
        // panel that initUI just made visible.
        showGiftPanel();
        AnalyticsHelper.getInstance().registerEvent("analytics_social_view");
        return view;
    }

    protected void initBackground() {
        mUIControl.setBackgroundWithBlur(R.drawable.bg_lobby_169, 0.0f);
    }

    private void setUpStar() {
        if (App.getInstance().sharedPreferences.getVFXParticlesEnabled()) {
            mUIControl.setBackground(PropertySwitcherHelper.GetDrawableResourceID("lobbybg"), 0.0f);
        }
    }

    private void init(Context ctx) {
        mActivityCtx = ctx;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mGiftCallbackManager.onActivityResult(requestCode, resultCode, data);
        switch (fbAction) {
            case SEND_GIFTS:
                // Reverses the fade that onClickFBSendGifts started when the game request dialog
                // opened.
                swapFadeHideFB();
                break;

            case SEND_INVITES:
                mInviteCallbackManager.onActivityResult(requestCode, resultCode, data);
                break;

            case CONNECT:
                // FacebookLoginActivity finishes without setting a result
                if (resultCode == 0) {
                    // initUI re-reads the linked and authenticated state, so the panels switch
                    // only if the login really linked the account.
                    initUI();
                } else {
                    MessageHelpers.showToastMessage("Unable to connect to Facebook");
                }
        }

    }

    private void initUI() {

        // The gift and invite panels need both a server-side link and a live SDK session. The
        // invite panel further depends on AppInviteDialog.canShow, and the receive panel on
        // iCanHasCoins.
        if (App.getInstance()
               .bbeClient
               .getAppDataManager()
               .getSettings()
               .hasLinkedFacebook() && FacebookHelper.isFacebookAuthenticated()) {

            mConnectToFBPanel.setVisibility(View.GONE);
            mLogIntoFBPanel.setVisibility(View.GONE);
            mFBGiftsPanel.setVisibility(View.VISIBLE);
            if (AppInviteDialog.canShow()) {
                mFBInvitePanel.setVisibility(View.VISIBLE);
            } else {
                mFBInvitePanel.setVisibility(View.GONE);
            }
            if (FacebookHelper.getInstance().iCanHasCoins()) {
                setUpGiftCollectionDialogView();
            } else {
                mFBReceiveGiftsPanel.setVisibility(View.GONE);
            }
        } else {
            // Linked but without a session gets the log-in panel, and not linked at all gets the
            // connect panel; for example, linked=true and authenticated=false shows only
            // mLogIntoFBPanel.
            boolean hasLinkedFbViaEmail = App.getInstance().bbeClient.getAppDataManager().getSettings().hasLinkedFacebook();
            mLogIntoFBPanel.setVisibility(hasLinkedFbViaEmail ? View.VISIBLE : View.GONE);
            mConnectToFBPanel.setVisibility(hasLinkedFbViaEmail ? View.GONE : View.VISIBLE);
            mFBGiftsPanel.setVisibility(View.GONE);
            mFBInvitePanel.setVisibility(View.GONE);
            mFBReceiveGiftsPanel.setVisibility(View.GONE);
            // Marks the next activity result as the result of the login flow.
            fbAction = fbActions.CONNECT;
        }
        // Assigned on every initUI call; addGiftCoinsToBalance reads it, and initUI runs in
        // onCreateView before any button can be clicked.
        mAppDataManager = App.getInstance().bbeClient.getAppDataManager();
        // Posted on both branches, so the wait spinner is dismissed after every load or reload of
        // the panels.
        EventBus.getDefault().post(new GenericEvent(GenericEvent.EventType.HIDE_WAIT_SPINNER));
    }

    @OnClick(R.id.fb_connect_button)
    public void onClickFBConnect() {
        App.getInstance().gameSound.playClick();
        Intent intent = new Intent(mActivityCtx,
                                   FacebookLoginActivity.class);
        // The login activity finishes itself after linking, cancel or a login error; its result
        // reaches the CONNECT branch only because initUI set fbAction to CONNECT.
        startActivityForResult(intent,
                               111);
    }

    @OnClick(R.id.fb_log_into_fb_panel_button)
    public void onClickLogIntoFB() {
        onClickFBConnect();
    }

    @OnClick(R.id.fb_invite_button)
    public void onClickFBinvite() {
        App.getInstance().gameSound.playClick();
        // Does nothing when the invite dialog cannot show; otherwise a fresh dialog, content and
        // callback manager are built on each click.
        if (AppInviteDialog.canShow()) {
            fbAction = fbActions.SEND_INVITES;
            setUpInviteDialogView();
            mAppInviteDialog.show(mAppInviteContent);
        }
    }

    @OnClick(R.id.fb_send_gifts_button)
    public void onClickFBSendGifts() {
        // The timestamp is written before the canShow check, so it is recorded on every click.
        App.getInstance().sharedPreferences.setUserSendGiftsTimeStamp();
        if (GameRequestDialog.canShow()) {
            // Fades the scroll view out and the mask in; the SEND_GIFTS branch of onActivityResult
            // fades them back.
            swapFadeShowFB();
        }
        App.getInstance().gameSound.playClick();
        fbAction = fbActions.SEND_GIFTS;
        showSendGiftsDialog();
    }

    @OnClick(R.id.fb_receive_gifts_button)
    public void onClickFBReceiveGifts() {
        // The coin count is read before clearNotifications. initUI then re-checks iCanHasCoins to
        // decide whether the receive panel stays visible.
        int nCoinsCollected = FacebookHelper.getInstance().howManyCoinsCanIHas();
        addGiftCoinsToBalance(nCoinsCollected);
        FacebookHelper.getInstance().clearNotifications();
        initUI();
        EventBus.getDefault().post(new SideBarButtonEvent(SideBarButtonEvent.SideBarButtonEventType.CLEAR_GIFT_NOTIFICATION));
    }

    private void showGiftPanel() {
        // Only ever hides the panel and never shows it, so otherwise its visibility stays as
        // initUI set it.
        if (!App.getInstance().sharedPreferences.canPlayerSendGifts()) {
            mFBGiftsPanel.setVisibility(View.GONE);
        }
    }

    private void swapFadeShowFB() {
        showGiftPanel();
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(mScrollView,
                                                      "alpha",
                                                      1f,
                                                      0f);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(mMask,
                                                      "alpha",
                                                      0f,
                                                      1f);
        anim2.setDuration(fadeDuration);
        // The scroll view fades over 600 ms (4 × 150) while the mask fades in over 150 ms, so the
        // mask is fully shown well before the content is gone.
        anim1.setDuration(4 * fadeDuration);

        anim1.start();
        anim2.start();

    }

    private void swapFadeHideFB() {
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(mScrollView,
                                                      "alpha",
                                                      0f,
                                                      1f);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(mMask,
                                                      "alpha",
                                                      1f,
                                                      0f);
        anim2.setDuration(fadeDuration);
        // On the way back, both fades last the base 150 ms.
        anim1.setDuration(fadeDuration);
        anim1.start();
        anim2.start();

    }

    private void setUpInviteDialogView() {
        setUpFBCallback();
    }

    private void setUpFBCallback() {
        // The app link comes from a string resource, read through the activity context that init
        // stored.
        String oneLinkUrl = mActivityCtx.getString(R.string.facebook_invite_callback);
        mAppInviteContent = new AppInviteContent.Builder().setApplinkUrl(oneLinkUrl)
                                                          .build();

        // Built with the fragment; onActivityResult passes its result to mInviteCallbackManager in
        // the SEND_INVITES branch.
        mAppInviteDialog = new AppInviteDialog(this);
        mInviteCallbackManager = CallbackManager.Factory.create();
        registerInviteCallback(mInviteCallbackManager);
    }

    private void registerInviteCallback(CallbackManager callbackManager) {
        // Only success is logged; cancel and error have no effect.
        mAppInviteDialog.registerCallback(callbackManager,
                                          new FacebookCallback<AppInviteDialog.Result>() {
                                              @Override
                                              public void onSuccess(AppInviteDialog.Result result) {
                                                  Log.d("Foxwoods", "facebook onSuccess");
                                              }

                                              @Override
                                              public void onCancel() {

                                              }

                                              @Override
                                              public void onError(FacebookException e) {

                                              }
                                          });
    }

    private void showSendGiftsDialog() {
        // When the game request dialog cannot show, nothing appears, although the caller has
        // already set fbAction to SEND_GIFTS.
        if (GameRequestDialog.canShow()) {
            setUpGiftCallback();
        }
    }

    private void setUpGiftCallback() {
        // The APP_USERS filter limits the recipient picker to friends who already use the app.
        GameRequestContent content = new GameRequestContent.Builder().setTitle("Send Gifts To Your Friends")
                                                                     .setMessage("Coins!")
                                                                     .setFilters(GameRequestContent.Filters.APP_USERS)
                                                                     .build();
        content.getRecipients();
        mGiftSendDialog.show(content);
        App.getInstance().sharedPreferences.setUserSendGiftsTimeStamp();

    }

    private void registerGiftCallback(GameRequestDialog gameRequestDialog) {
        // Registered once from onCreate on mGiftCallbackManager, which onActivityResult feeds with
        // every result.
        FacebookCallback<GameRequestDialog.Result> gifcCallback = new FacebookCallback<GameRequestDialog.Result>() {
            @Override
            public void onSuccess(GameRequestDialog.Result result) {
                List<String> fbIds = result.getRequestRecipients();
                // If no recipients were chosen, nothing is reported to the backend.
                if (fbIds.isEmpty()) {
                    return;
                }
                final String successMsg = getString(R.string.fb_gift_success);
                final String failureMsg = getString(R.string.fb_gift_failure);
                // Sends the chosen ids to the backend, which answers with a StatusResponse; the
                // outcome is shown only as a toast.
                App.getInstance()
                   .bbeClient
                   .sentGiftsToFBIds(fbIds,
                                     new Response.Listener<StatusResponse>() {
                                         @Override
                                         public void onResponse(StatusResponse response) {
                                             // The message is read while the fragment is attached,
                                             // so the server response may arrive after it detaches.
                                             MessageHelpers.showToastMessage(successMsg);
                                         }
                                     },
                                     new Response.ErrorListener() {
                                         @Override
                                         public void onErrorResponse(VolleyError error) {
                                             MessageHelpers.showToastMessage(failureMsg);
                                         }
                                     });
            }

            @Override
            public void onCancel() {
                Log.d("Foxwoods", "Cancelled");
            }

            @Override
            public void onError(FacebookException error) {
                Log.e("Foxwoods", error.toString());
            }
        };

        gameRequestDialog.registerCallback(mGiftCallbackManager,
                                           gifcCallback);
    }

    private void setUpGiftCollectionDialogView() {
        mFBReceiveGiftsPanel.setVisibility(View.VISIBLE);
        mFBPicturesGrid.setVisibility(View.VISIBLE);
        String fbCoinsAmount = getString(R.string.fb_receive_gifts_desc);
        String giftAmount    = App.getInstance().sharedPreferences.getFBCoinsGiftAmount();
        // Pending gifts times the stored per-gift amount: for example, 3 pending gifts and an
        // amount of "50" give 150. A non-numeric stored amount makes parseInt throw
        // NumberFormatException.
        int    coins         = FacebookHelper.getInstance().getNumberOfPendingGifts() * Integer.parseInt(giftAmount);
        // The description resource holds an AMOUNT token, which is replaced by the computed total.
        mFBReceiveGiftsDesc.setText(fbCoinsAmount.replace("AMOUNT",
                                                          String.valueOf(coins)));
        displayFBProfilePix();
    }

    private void displayFBProfilePix() {
        // The grid shows one entry for each pending gift-giver URL that FacebookHelper returns.
        FBProfileImageGridViewAdapter adapter =
                new FBProfileImageGridViewAdapter(mActivityCtx, FacebookHelper.getInstance().getPendingGiftGiverUrls());
        mFBPicturesGrid.setAdapter(adapter);
    }

    private void addGiftCoinsToBalance(int coins) {
        // Reads, adds to and writes back the whole user state; a coins value of 0 leaves the
        // balance unchanged.
        UserState us = mAppDataManager.getUserState();
        us.setCoinBalance(us.getCoinBalance() + coins);
        mAppDataManager.updateUserState(us);
    }
}

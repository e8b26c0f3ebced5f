/*
 * A reusable settings row that inflates one layout, binds its child views and configures itself
 * from a type and a position. Only the three-argument constructor supplies these; the other
 * constructors inflate and bind but leave the row unconfigured. Setup runs in a fixed order:
 * dividers by position, then the icon, then the type's texts, arrow and switch. A click anywhere
 * on the container is routed by type to a dialog, another activity, a fragment, a logout sequence
 * or an event post. While attached to a window, the row listens on the default EventBus so a
 * rewards row can refresh its text once a loyalty card is registered.
 */
package com.lorlatia.resone.common.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorlatia.gtp.R;
import com.lorlatia.gtp.common.App;
import com.lorlatia.gtp.common.dialogs.GenericFragmentDialog;
import com.lorlatia.gtp.common.models.Game;
import com.lorlatia.gtp.common.models.User;
import com.lorlatia.gtp.common.util.FacebookHelper;
import com.lorlatia.gtp.common.util.GenericEvent;
import com.lorlatia.gtp.common.util.LoyaltyCardEvent;
import com.lorlatia.gtp.common.util.ZendDeskHelper;
import com.lorlatia.gtp.lobby.LobbyNavigationInterface;
import com.lorlatia.gtp.lobby.facebook.FacebookLoginActivity;
import com.lorlatia.gtp.login.LoginActivity;
import com.lorlatia.gtp.login.SignUpFragment;
import com.lorlatia.gtp.settings.LoyaltyCardActivity;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SettingsElement extends LinearLayout {

    @BindView(R.id.settings_big_text)
    protected TextView mBigText;
    @BindView(R.id.settings_small_text)
    protected TextView mSmallText;
    @BindView(R.id.settings_icon)
    protected ImageView mIcon;
    @BindView(R.id.settings_top_divider_full)
    protected View mTopDividerFull;
    @BindView(R.id.settings_top_divider_partial)
    protected View mTopDividerPartial;
    @BindView(R.id.settings_bottom_divider_full)
    protected View mBottomDivider;
    @BindView(R.id.settings_switch)
    protected SwitchCompat mSwitch;
    @BindView(R.id.settings_right_arrow)
    protected ImageView mRightArrow;
    @BindView(R.id.settings_trailing_divider)
    protected Space mTrailingDivider;
    @BindView(R.id.settings_element_container)
    protected LinearLayout mElementContainer;
    /**
     * Context from construction, later cast to Activity or LobbyNavigationInterface by the click
     * handlers, so a configured row must be created with a context that implements the interfaces
     * its type uses.
     */
    private Context mCtx;
    private SettingsElementType mElementType;
    private SettingsElementPosition mElementPosition;
    /**
     * Holds the last game ID typed into the debug launch dialog; it is written only by that
     * dialog's positive button.
     */
    private String mLaunchId;


    /**
     * The only constructor that sets type and position, so it is the only one whose row gets
     * configured in initUI.
     */
    public SettingsElement(Context context, SettingsElementType type, SettingsElementPosition position) {
        super(context);
        mElementType =type;
        mElementPosition = position;
        initUI(context);
    }
    /**
     * Leaves type and position null, so initUI binds the views but skips setUpElement.
     */
    public SettingsElement(Context context) {
        super(context);
        initUI(context);
    }

    public SettingsElement(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI(context);
    }

    public SettingsElement(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initUI(context);
    }

    protected void initUI(Context context) {
        this.mCtx = context;
        // Inflates the layout into this view and binds it through the generated
        // SettingsElement_ViewBinding; the binding must happen before any setup method, because
        // they all touch the bound fields.
        ButterKnife.bind(this, inflate(context, R.layout.view_settings_element, this));
        // Both values are required because setElementPositionAttributes switches on the position
        // and setUpElement switches on the type, and a switch on a null enum throws.
        if (mElementType != null && mElementPosition != null) {
            setUpElement();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Unregistering first keeps a second attach from registering the same subscriber twice,
        // which EventBus rejects with an exception.
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().register(this);

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }


    @Subscribe
    public void onMessage(LoyaltyCardEvent event) {
        // Only a rewards row reacts, and only to LOYALTY_CARD_REGISTERED, by re-reading the
        // linked-card setting so its subtitle and arrow match the new state.
        if(mElementType == SettingsElementType.REWARDS){
            switch (event.getEventType()) {
                case LOYALTY_CARD_REGISTERED:
                    setUpRewardsElement();
                    break;
            }
        }else{
            return;
        }
    }

    private void setUpElement() {
        // Dividers and icon are set before the type branch so that type-specific code, such as the
        // sound row's toggle icon, can override the icon afterwards.
        setElementPositionAttributes();
        setIcon();

        switch (mElementType) {
            case PROMO_CODE:
                setUpPromoCodeElement();
                break;
            case SOUND:
                setUpSoundElement();
                break;
            case HELP:
                setUpHelpElement();
                break;
            case CONNECT:
                setUpConnectElement();
                break;
            case FAN:
                setUpFanPageElement();
                break;
            case REWARDS:
                setUpRewardsElement();
                break;
            case TAC:
                setUpTACElement();
                break;
            case PRIVACY:
                setUpPrivacyElement();
                break;
            case LOGOUT:
                setUpDisconnectElement();
                break;
            case INFO:
                setUpInfoElement();
                break;
            case DEBUG_LAUNCH_GAME:
                setUpLaunchGame();
                break;
            case UPGRADE_ACCOUNT:
                setUpUpgradeAccountElement();
                break;
        }
    }

    /**
     * TOP and SINGLE start with a full-width top line; MIDDLE and BOTTOM use the partial one. Only
     * BOTTOM and SINGLE close the group with a bottom line and the trailing space.
     */
    private void setElementPositionAttributes() {
        switch (mElementPosition) {
            case TOP:
                mTopDividerFull.setVisibility(View.VISIBLE);
                mTopDividerPartial.setVisibility(View.GONE);
                mBottomDivider.setVisibility(View.GONE);
                break;
            case MIDDLE:
                mTopDividerFull.setVisibility(View.GONE);
                mTopDividerPartial.setVisibility(View.VISIBLE);
                mBottomDivider.setVisibility(View.GONE);
                break;
            case BOTTOM:
                mTopDividerFull.setVisibility(View.GONE);
                mTopDividerPartial.setVisibility(View.VISIBLE);
                mBottomDivider.setVisibility(View.VISIBLE);
                showTrailingDivider();
                break;
            case SINGLE:
            default:
                mTopDividerFull.setVisibility(View.VISIBLE);
                mTopDividerPartial.setVisibility(View.GONE);
                mBottomDivider.setVisibility(View.VISIBLE);
                showTrailingDivider();
                break;
        }
    }

    /**
     * Nothing here hides the space again, so rows in other positions keep whatever visibility the
     * layout gives it.
     */
    private void showTrailingDivider(){
        mTrailingDivider.setVisibility(View.VISIBLE);
    }



    private void setUpPromoCodeElement() {
        mBigText.setText(getResources().getString(R.string.promo_code));
        mSmallText.setText(getResources().getString(R.string.promo_code_desc));
    }

    private void setUpSoundElement() {
        // The stored sound setting is the source of truth; the icon, the game sound player and the
        // switch are all brought into line with it.
        boolean isSfxOn = App.getInstance().bbeClient.getAppDataManager().getSettings().sfxEnabled();
        setToggleIcon(isSfxOn);
        App.getInstance().gameSound.enableSounds(isSfxOn);
        mRightArrow.setVisibility(View.GONE);
        mSwitch.setVisibility(View.VISIBLE);
        // Removing the listener first keeps setChecked from firing it and toggling the stored
        // setting during setup.
        mSwitch.setOnCheckedChangeListener(null);
        mSwitch.setChecked(isSfxOn);

        mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The stored setting is toggled rather than set from isChecked, then read back, so
                // the icon and sound player follow whatever value the client now holds.
                App.getInstance().bbeClient.toggleSoundSetting();
                boolean isSfxOn = App.getInstance().bbeClient.getAppDataManager().getSettings().sfxEnabled();
                setToggleIcon(isSfxOn);
                App.getInstance().gameSound.enableSounds(isSfxOn);
            }
        });

        mBigText.setText(getResources().getString(R.string.sound_effects));
        mSmallText.setVisibility(GONE);
    }

    /**
     * Every click plays the click sound before dispatching on the type. Types without a case, such
     * as SOUND, whose switch handles its own changes, do nothing more.
     */
    @OnClick(R.id.settings_element_container)
    public void onElementContainerClicked() {
        App.getInstance().gameSound.playClick();

        switch (mElementType) {
            // Requires mCtx to implement LobbyNavigationInterface, or the cast throws a
            // ClassCastException.
            case PROMO_CODE:
                ((LobbyNavigationInterface) mCtx).showPromoCodeDialog();
                break;
            case HELP:
                // Any exception from the help launcher is logged and swallowed so the click cannot
                // crash the screen.
                try {
                    ZendDeskHelper.launchHelpCenter((mCtx));
                } catch (Exception e) {
                    Log.e("Foxwoods", "Unable to launch zendesk");
                }
                break;
            case CONNECT:
                if (!FacebookHelper.isFacebookAuthenticated()) {
                    loginWithFacebook();
                }
                // Runs after the login screen has been started, but startActivity is asynchronous,
                // so this re-reads the authentication state as it is now.
                setUpConnectElement();
                break;
            case FAN:
                FacebookHelper.launchFacebookPage((Activity) mCtx, getResources().getString(R.string.facebook_fan_page));
                break;
            case REWARDS:
                boolean hasLoyaltyCardLinked = App.getInstance().bbeClient.getAppDataManager().getSettings().hasLinkedRewardsCard();
                // A linked card makes the click a no-op; the row's text changes later through the
                // LOYALTY_CARD_REGISTERED event.
                if (!hasLoyaltyCardLinked) {
                    Intent intent = new Intent(mCtx, LoyaltyCardActivity.class);
                    mCtx.startActivity(intent);
                }
                break;
            case TAC:
                showDialogWithContentFromURL(getResources().getString(R.string.tac_link), R.string.terms_and_conditions);
                break;
            case PRIVACY:
                showDialogWithContentFromURL(getResources().getString(R.string.privacy_link), R.string.privacy_policy);
                break;
            // The local session is cleared first: the logged-in flag, all preferences, lobby music
            // and app data, with the welcome news flag reset so it shows again after the next
            // login.
            case LOGOUT:
                App.getInstance().sharedPreferences.setUserCurrentlyLoggedIn(false);
                App.getInstance().sharedPreferences.clearAll();
                App.getInstance().gameSound.stopLobbyMusic();
                App.getInstance().bbeClient.getAppDataManager().clearAppDataManager();
                App.getInstance().bbeClient.getAppDataManager().setWelcomeNewsShown(false);
                Intent logOutIntent = new Intent((Activity) mCtx, LoginActivity.class);
                // NEW_TASK together with CLEAR_TASK discards the whole back stack, so Back cannot
                // return to screens from the ended session.
                logOutIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                mCtx.startActivity(logOutIntent);
                break;
            case INFO:
                // Re-running the info setup rebuilds the version and player line from current
                // data.
                setUpInfoElement();
                break;
            case DEBUG_LAUNCH_GAME:
                // Opens the ID prompt; the game launch itself is left to whoever handles the
                // posted event.
                getGameLaunchID();
                break;
            case UPGRADE_ACCOUNT:
                // The sign-up form in upgrade mode; its result returns to Settings
                Bundle upgradeArgs = new Bundle();
                upgradeArgs.putString("FRAGMENT_TYPE", "UPGRADE");
                upgradeArgs.putString("FRAGMENT_SOURCE", "FRAGMENT_SETTINGS");
                SignUpFragment upgradeFragment = new SignUpFragment();
                upgradeFragment.setArguments(upgradeArgs);
                ((LobbyNavigationInterface) mCtx).loadFragmentFromSideWithTag(upgradeFragment, App.FRAGMENT_SIGNUP);
                break;
        }
    }


    /**
     * Decodes a fresh bitmap from resources on every call, choosing the muted icon when sound is
     * off.
     */
    private void setToggleIcon(boolean sfxOn) {
        if (!sfxOn) {
            Bitmap iconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ui_settings_audio_off);
            mIcon.setImageBitmap(iconBitmap);
        } else {
            Bitmap iconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ui_settings_audio_on);
            mIcon.setImageBitmap(iconBitmap);
        }
    }

    private void setIconColor(ImageView imageView, int colour){
        Drawable drawable = imageView.getDrawable();
        drawable.setColorFilter(colour, PorterDuff.Mode.SRC_IN);
        imageView.setImageDrawable(drawable);
    }


    /**
     * SOUND, UPGRADE_ACCOUNT and DEBUG_LAUNCH_GAME have no case here, so their icon stays as
     * inflated until other code sets it; LOGOUT and INFO remove the icon from the layout entirely.
     */
    private void setIcon() {

        switch (mElementType) {
            case PROMO_CODE:
                Bitmap promo_icon = BitmapFactory.decodeResource(getResources(), R.drawable.ui_promo_icon);
                mIcon.setImageBitmap(promo_icon);
                break;
            case HELP:
                Bitmap help_icon = BitmapFactory.decodeResource(getResources(), R.drawable.ui_settings_help);
                mIcon.setImageBitmap(help_icon);
                break;
            case CONNECT:
                Bitmap facebook = BitmapFactory.decodeResource(getResources(), R.drawable.ui_settings_facebook);
                mIcon.setImageBitmap(facebook);
                break;
            case FAN:
                Bitmap fanIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ui_settings_like);
                mIcon.setImageBitmap(fanIcon);
                break;
            case REWARDS:
                Bitmap rewardIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ui_settings_connect_loyalty);
                mIcon.setImageBitmap(rewardIcon);
                break;
            case TAC:
                Bitmap tac_icon = BitmapFactory.decodeResource(getResources(), R.drawable.ui_terms_icon);
                mIcon.setImageBitmap(tac_icon);
                break;
            case PRIVACY:
                Bitmap privacyIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ui_privacy_icon);
                mIcon.setImageBitmap(privacyIcon);
                break;
            case LOGOUT:
                mIcon.setVisibility(GONE);
                break;
            case INFO:
                mIcon.setVisibility(GONE);
                break;
        }
    }

    private void setUpHelpElement() {
        mBigText.setText(getResources().getString(R.string.help));
        mSmallText.setText(getResources().getString(R.string.help_desc));

    }

    /**
     * Connected users get the alternate title, the connected subtitle and no arrow; otherwise the
     * default title and the connect prompt stay.
     */
    private void setUpConnectElement() {
        mBigText.setText(getResources().getString(R.string.connect));
        if (!FacebookHelper.isFacebookAuthenticated()) {
            mSmallText.setText(getResources().getString(R.string.connect_desc));
        }else{
            mBigText.setText(R.string.connect_alt);
            mSmallText.setText(getResources().getString(R.string.connect_desc_connected));
            mRightArrow.setVisibility(GONE);
        }

    }

    private void setUpFanPageElement() {
        mBigText.setText(getResources().getString(R.string.fan_page));
        mSmallText.setText(getResources().getString(R.string.fan_page_desc));
    }

    /**
     * Called both during setup and from the loyalty event, so it sets both branches' text on each
     * call; the arrow is only ever hidden, never shown again.
     */
    private void setUpRewardsElement() {
        mBigText.setText(getResources().getString(R.string.rewards_card));
        boolean hasLoyaltyCardLinked = App.getInstance().bbeClient.getAppDataManager().getSettings().hasLinkedRewardsCard();
        if (!hasLoyaltyCardLinked) {
            mSmallText.setText(getResources().getString(R.string.rewards_card_desc));
        } else {
            mSmallText.setText(getResources().getString(R.string.rewards_card_linked));
            mRightArrow.setVisibility(GONE);
        }
    }

    private void setUpUpgradeAccountElement() {
        mBigText.setText(getResources().getString(R.string.upgrade_account));
        mSmallText.setVisibility(GONE);
    }

    private void setUpTACElement() {
        mBigText.setText(getResources().getString(R.string.terms_and_conditions));
        mSmallText.setVisibility(GONE);
    }

    private void setUpPrivacyElement() {
        mBigText.setText(getResources().getString(R.string.privacy_policy));
        mSmallText.setVisibility(GONE);
    }

    private void setUpDisconnectElement() {
        mBigText.setText(getResources().getString(R.string.log_out));
        mSmallText.setText(getResources().getString(R.string.log_out_desc));
    }

    /**
     * Builds one line from package and user data. For versionName V and versionCode N, a dev user
     * on production URLs with a push device ID D reads "V-N-R / Player ID: <id> [DEV USER]
     * [PRODUCTION]  / XPDeviceID: D".
     */
    private void setUpInfoElement() {
        try {
            // Package info comes from the app's current activity, not from mCtx, so a current
            // activity must exist when this runs.
            Activity activity = App.getInstance().getCurrentActivity();
            PackageInfo pInfo = activity.getPackageManager()
                    .getPackageInfo(activity.getPackageName(), 0);
            String version = pInfo.versionName;
            int versionCode = pInfo.versionCode;
            User mUser = App.getInstance().bbeClient.getAppDataManager().getUser();
            HashMap deviceInfo = App.getInstance().getCurrentActivity().getPushConnector().getDeviceInfo(mCtx);
            mBigText.setText(getResources().getString(com.daasuu.ei.R.string.app_name));
            // The nested ternary yields an empty string for non-dev users; only dev users see
            // which endpoint is in use.
            String environmentType = mUser.isDevUser()? App.getInstance().sharedPreferences.useProdURL() ? " [PRODUCTION] " : " [DEVELOPMENT] " : "" ;
            String endpointInfoString = "Player ID: " + (mUser.getUserId() != null ?  mUser.getUserId() : " N/A") + (mUser.isDevUser()? " [DEV USER]" : "") + environmentType + (deviceInfo.containsKey("XPushDeviceID")? " / XPDeviceID: " + deviceInfo.get("XPushDeviceID") : "");
            mSmallText.setText(version + "-" + versionCode + "-R"  + " / " + endpointInfoString );
        } catch (PackageManager.NameNotFoundException e) {
        }

        // Runs even when the package lookup fails and the texts stay untouched, so the info row
        // never shows an arrow.
        mRightArrow.setVisibility(GONE);

    }

    private void loginWithFacebook() {
        Intent intent = new Intent(mCtx, FacebookLoginActivity.class);
        mCtx.startActivity(intent);
    }


    /**
     * Terms and privacy share this method and the "tac_dialog" tag, so opening either one replaces
     * the other.
     */
    private void showDialogWithContentFromURL(String url, int res) {
        FragmentManager fm = App.getInstance().getCurrentActivity().getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment prev = App.getInstance().getCurrentActivity().getFragmentManager().findFragmentByTag("tac_dialog");
        // The previous dialog is removed in the same transaction that shows the new one, so at
        // most one dialog with this tag exists.
        if (prev != null) {
            ft.remove(prev);
        }
        // With the transaction on the back stack, Back dismisses the dialog and reverts this
        // transaction.
        ft.addToBackStack(null);
        // show(ft, tag) adds the dialog under the tag and commits the transaction built above.
        GenericFragmentDialog.newInstance("2", App.getInstance().getResources().getString(res), "", url)
                .show(ft, "tac_dialog");

    }

    /**
     * PROP_SWITCHER, VFX_PARTICLES and VFX_ANIMATIONS have no case in setUpElement or the click
     * handler, so such a row only gets its dividers and the layout's default icon.
     */
    public enum SettingsElementType {
        PROMO_CODE,
        SOUND,
        HELP,
        CONNECT,
        FAN,
        REWARDS,
        LOGOUT,
        INFO,
        PROP_SWITCHER,
        VFX_PARTICLES,
        VFX_ANIMATIONS,
        TAC,
        PRIVACY,
        UPGRADE_ACCOUNT,
        DEBUG_LAUNCH_GAME
    }

    public enum SettingsElementPosition {
        TOP,
        MIDDLE,
        BOTTOM,
        SINGLE
    }

    private void setUpLaunchGame() {
        mBigText.setText("Launch game by game ID");
        mSmallText.setVisibility(GONE);
    }

    /**
     * Builds a one-field prompt on the row's own context; the dialog is not kept, so nothing here
     * can dismiss it later.
     */
    private void getGameLaunchID(){
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("Enter Game ID to launch:");
        final EditText input = new EditText(getContext());
        // Caps input at six characters and shows the phone keypad, but the text is not checked, so
        // an empty or non-numeric entry is posted as-is.
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        input.setInputType(InputType.TYPE_CLASS_PHONE);
        builder.setView(input);
        builder.setPositiveButton("LAUNCH", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The ID is stored, wrapped in a Game with an empty second argument and posted as
                // a LAUNCH_DEBUG_GAME event.
                mLaunchId = input.getText().toString();
                Game game = new Game(mLaunchId, "");
                EventBus.getDefault().post(new GenericEvent(game, GenericEvent.EventType.LAUNCH_DEBUG_GAME));
            }
        });
        // Cancel only closes the dialog, leaving mLaunchId unchanged.
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        builder.show();
    }

}

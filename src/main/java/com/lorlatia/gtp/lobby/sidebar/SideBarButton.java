/*
 * Implements one lobby sidebar button as a RelativeLayout that inflates its own child views, shows
 * an icon, label, highlight and badge, and resizes between expanded, semi-expanded and collapsed
 * widths. A touch release inside the bounds calls doButtonPress, which posts a BUTTON_PRESSED
 * SideBarButtonEvent on the default EventBus. handleButtonPress then decides whether the button
 * toggles its navbar icon, selects itself and calls a navigation method on the hosting context by
 * reflection, or deselects itself. BACK_BUTTON_PRESSED events from another button arrive through
 * onMessage and deselect every other attached button. setButtonProperties reads mButtonDetails
 * throughout, and the ButtonDetails constructor assigns it before init runs.
 */
package com.lorlatia.gtp.lobby.sidebar;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorlatia.gtp.R;
import com.lorlatia.gtp.common.App;
import com.lorlatia.gtp.common.util.AnimationHelper;
import com.lorlatia.gtp.common.util.FeatureMatrix;
import com.lorlatia.gtp.common.util.PropertySwitcherHelper;
import com.lorlatia.gtp.common.util.SideBarButtonEvent;
import com.lorlatia.gtp.lobby.LobbySidebarNavigationInterface;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as its own OnTouchListener, so touches are handled in onTouch first. The view's own
 * onTouchEvent is only reached for cancel, outside and unlisted actions.
 */
public class SideBarButton extends RelativeLayout implements View.OnTouchListener{
    public int primaryIndex;
    public int secondaryIndex = -1;
    public int rowNumber;
    public int colNumber;

    public boolean isTransposed = false;
    /**
     * Set by doButtonPress and cleared by setButtonDeSelected. While it is true, a touch release
     * does not press a non-NAVBAR button again.
     */
    public boolean buttonPressed = false;

    private ButtonPressListener mBpListener;
    protected Context mCtx;
    /**
     * Set to true just before a touch-driven doButtonPress, so other code can tell a finger press
     * from a direct call of doButtonPress.
     */
    public boolean mDirectUserPress;
    /**
     * True only for a selected NAVIGATION button. handleButtonPress uses it to choose between
     * selecting and deselecting.
     */
    private boolean mIsSelected;
    private String title;
    /**
     * Remembers whether a badge should show, so collapsing can hide the badge and a later
     * semi-collapse or expand can bring it back.
     */
    private boolean hasNotification = false;
    protected TextView mMenuBadge;

    /**
     * Drawable resource ids resolved in setButtonProperties. Each stays 0 when the matching name
     * in ButtonDetails is empty.
     */
    public int iconNormal;
    public int iconSelected;
    public int getIcon()
    {
        return iconNormal;
    }
    private LobbySidebarNavigationInterface mSidebarNav;

    public void setIcon(int icon)
    {
        this.iconNormal = icon;
    }
    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    /**
     * Only SECONDARY counts as the secondary column for the background colour and for swapButton.
     */
    private ButtonColumn defaultColumn = ButtonColumn.PRIMARY;
    private ButtonColumn currentColumn = defaultColumn;

    /**
     * Full width in pixels, assigned from outside this class. Expanded uses (int)baseWidth,
     * semi-expanded uses (int)baseWidth / 2 and collapsed uses 1 pixel.
     */
    public float baseWidth;
    public ButtonDetails mButtonDetails;
    public enum ButtonColumn {
        PRIMARY,
        SECONDARY
    }

    public enum ButtonState {
        STATE_COLLAPSED,
        STATE_SEMI_EXPANDED,
        STATE_EXPANDED
    }
    /**
     * Every resize method sets this before starting its animation, so touch handling sees the
     * target state at once.
     */
    public ButtonState buttonState = ButtonState.STATE_EXPANDED;

    public enum ButtonType {
        NAVIGATION,
        NAVBAR,
        INACTIVE
    }

    public SideBarButton(Context context) {
        super(context);
        init(context);
    }

    public SideBarButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public SideBarButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Assigns the details before init, because setButtonProperties reads them for the icons,
     * label, type and tag.
     */
    public SideBarButton(Context context, final ButtonDetails buttonDetails)
    {
        super(context);
        mButtonDetails = buttonDetails;
        init(context);
    }

    @Override
    protected void onAttachedToWindow() {

        // Unregistering first keeps a repeated attach from registering twice, which EventBus
        // rejects with an exception.
        super.onAttachedToWindow();
        EventBus.getDefault().unregister(SideBarButton.this);
        EventBus.getDefault().register(SideBarButton.this);
    }

    @Override
    protected void onDetachedFromWindow() {

        super.onDetachedFromWindow();
        // Stops event delivery and cancels the pending notification check, so the repeating
        // callback stops once the view is detached.
        EventBus.getDefault().unregister(SideBarButton.this);
        mHandler.removeCallbacks(mRunnable);
    }

    @Subscribe
    public void onMessage(SideBarButtonEvent event) {
        // A button ignores events it posted itself, so the button that posted BACK_BUTTON_PRESSED
        // in handleButtonPress is not deselected a second time.
        if(event.getOriginator() == this) {
            return;
        }

        switch (event.getEventType()) {

            case BACK_BUTTON_PRESSED:
                // When another button is deselected by its user, navbar buttons go back to their
                // normal icon and semi-expanded state, and every receiving button drops its
                // selection.
                if(mButtonDetails.mButtonType == ButtonType.NAVBAR) {
                    navBarButtonFromBackButton();
                }
                setButtonDeSelected();
                break;

            default:
                break;

        }
    }

    @BindView(R.id.sidebar_active_highlight)
    protected View mButtonActiveHighlight;
    @BindView(R.id.sidebar_button_icon)
    protected ImageView mButtonIcon;
    @BindView(R.id.sidebar_button_menu_text)
    protected TextView mButtonLabel;
    @BindView(R.id.sidebar_button_touch_glow)
    protected ImageView mButtonIconGlow;
    @BindView(R.id.view_sidebar_button)
    protected RelativeLayout mViewSidebarButton;

    /**
     * Runs after the superclass constructor, when instance initializers such as resizeAnimDuration
     * = 250 have already run. The zero written below for disabled VFX animations therefore sticks,
     * and every later resize becomes instant.
     */
    protected void init(Context ctx) {
        setOnTouchListener(this);
        mCtx = ctx;
        // The hosting context must implement LobbySidebarNavigationInterface, or this cast throws
        // ClassCastException. setButtonSelected later calls methods on it by reflection.
        mSidebarNav = (LobbySidebarNavigationInterface)getContext();
        LayoutInflater inflater = (LayoutInflater) mCtx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with attachToRoot true returns this view itself, so the bound children sit
        // directly inside the button.
        View v = inflater.inflate(R.layout.view_sidebar_button, this, true);

        ButterKnife.bind(this, v);

        // Tablets use a separate badge view and a 14sp label.
        if (App.getInstance().isTablet(mCtx)) {
            mMenuBadge = v.findViewById(R.id.menu_badge_tablet);
            mButtonLabel.setTextSize(14);
        } else {
            mMenuBadge = v.findViewById(R.id.menu_badge);
        }

        if(!App.getInstance().sharedPreferences.getVFXAnimationsEnabled()){
            resizeAnimDuration = 0;
        }

        setButtonProperties();
    }

    public void setButtonPressListener(ButtonPressListener listener) {
        mBpListener = listener;
    }

    /**
     * Resolves the icon ids, label and tint once, then leaves the button deselected with the badge
     * hidden. mHandler is created last, at the end of this method.
     */
    private void setButtonProperties() {

        mButtonActiveHighlight.setBackgroundColor(ContextCompat.getColor(mCtx, PropertySwitcherHelper.GetColor("sidebar_col_highlight_bg")));
        if(!mButtonDetails.mIconName.isEmpty()) {
            // Any exception in this block falls back to the icon named by mIconName.
            if (FeatureMatrix.getInstance().featureEnabled("reward_center_ftue_enabled")) {
                try {
                    // With the reward-center feature on, a button whose label equals the rewards
                    // string shows the lock icon while the reward center is locked. Any other
                    // label keeps its own icon.
                    if (mButtonDetails.mButtonLabel.equals(getResources().getString(R.string.sbb_rewards))) {
                        if (App.getInstance().bbeClient.getAppDataManager().getRewardCenterIsLock()) {
                            iconNormal = PropertySwitcherHelper.GetDrawableResourceID("ui_lock_icon");
                        } else {
                            iconNormal = PropertySwitcherHelper.GetDrawableResourceID(mButtonDetails.mIconName);
                        }
                    } else {
                        iconNormal = PropertySwitcherHelper.GetDrawableResourceID(mButtonDetails.mIconName);
                    }
                } catch (Exception e) {
                    Log.d("Foxwoods", e.toString());
                    iconNormal = PropertySwitcherHelper.GetDrawableResourceID(mButtonDetails.mIconName);
                }
            } else {
                iconNormal = PropertySwitcherHelper.GetDrawableResourceID(mButtonDetails.mIconName);
            }
        } else {
            mButtonIcon.setVisibility(View.INVISIBLE);
        }

        if(!mButtonDetails.mIconSelectedName.isEmpty()) {
            iconSelected = PropertySwitcherHelper.GetDrawableResourceID(mButtonDetails.mIconSelectedName);
        }

        if(!mButtonDetails.mIconName.isEmpty()) {

            // iconNormal only holds a real id when a name was given, so the empty case hides the
            // icon instead of loading resource 0.
            mButtonIcon.setImageDrawable(ResourcesCompat.getDrawable(this.getResources(), iconNormal, null));
        }else{
            mButtonIcon.setVisibility(View.INVISIBLE);
        }

        if(mButtonDetails.mButtonType == ButtonType.NAVIGATION) {

            mButtonLabel.setText(mButtonDetails.mButtonLabel);
        }
        else {

            mButtonLabel.setVisibility(View.INVISIBLE);
        }

        // Ensure the drawable has been created before setting the tint color
        if(mButtonDetails.mIsTintable) {
            mButtonIcon.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removing the listener first makes the tint run only once, on the first
                    // layout pass after construction.
                    mButtonIcon.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    setTintOnDrawable(mButtonIcon.getDrawable(),
                            ContextCompat.getColor(mCtx, PropertySwitcherHelper.GetColor("sideBarIconColor")));
                }
            });
        }

        // setButtonDeSelected also sets the column background and the tint. The label becomes the
        // view tag, so findViewWithTag can locate the button.
        hideBadge();
        setButtonDeSelected();
        setTag(mButtonDetails.mButtonLabel);
        mHandler = new Handler();
    }

    public void setBadgeVisible() {
        mMenuBadge.setVisibility(View.VISIBLE);
        hasNotification = true;
    }

    public void setBadgeVisible(int announcementsCount) {
        // Shows the count as badge text, so 3 becomes "3". The other badge methods leave the text
        // unchanged.
        mMenuBadge.setText(String.valueOf(announcementsCount));
        mMenuBadge.setVisibility(View.VISIBLE);
        hasNotification = true;
    }

    public void hideBadge() {
        mMenuBadge.setVisibility(View.INVISIBLE);
        hasNotification = false;
    }

    public void showBadge() {
        mMenuBadge.setVisibility(View.VISIBLE);
        hasNotification = true;
    }

    /**
     * The touch point is turned into parent coordinates by adding the view's left and top to the
     * event offset, then tested against the view's bounds in its parent. For a view spanning left
     * 0..200 and top 100..180, a touch at local (50, 90) gives (50, 190), which lies outside. A
     * move there hides the glow, and a release there does not press.
     */
    @Override
    public boolean onTouch(View view, MotionEvent ev) {

        int nX, nY;

        // if it is inactive then do nothing.
        if (mButtonDetails.mButtonType == ButtonType.INACTIVE) {
            return true;
        }

        final int  action     = ev.getAction();
        final Rect viewBounds = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());

        switch (action) {
            // Consuming the down event makes this listener receive the following move and up
            // events.
            case MotionEvent.ACTION_DOWN:
                mButtonIcon.setAlpha(1.0f);
                mButtonIconGlow.setVisibility(View.VISIBLE);
                return true;

            case MotionEvent.ACTION_MOVE:
                nX = view.getLeft() + (int)ev.getX();
                nY = view.getTop() + (int)ev.getY();

                // Check if the point is still within the view bounds,
                // if not then reset the button
                if(!viewBounds.contains(nX, nY))
                {
                    mButtonIconGlow.setVisibility(View.INVISIBLE);
                }
                return true;

            case MotionEvent.ACTION_UP:

                nX = view.getLeft() + (int)ev.getX();
                nY = view.getTop() + (int)ev.getY();

                // A touch on a collapsed button does not press it
                if(buttonState != ButtonState.STATE_COLLAPSED && viewBounds.contains(nX, nY))
                {

                    // NAVBAR buttons press on every release inside. Other buttons press only when
                    // not already pressed and when App.mDisableInteractions is false.
                    if(mButtonDetails.mButtonType == ButtonType.NAVBAR) {

                        // Set flag for external interpretation
                        mDirectUserPress = true;
                        doButtonPress();
                    }
                    else if (!buttonPressed && !App.getInstance().mDisableInteractions){

                        // set flag for external interpretation
                        mDirectUserPress = true;
                        doButtonPress();
                    }
                }

                // The glow is hidden on every release, inside or outside the bounds.
                fadeViewOut(mButtonIconGlow);
                return true;

            // Cancel hides the glow, then reaches onTouchEvent through the return after the
            // switch. Outside falls through to default and does the same.
            case MotionEvent.ACTION_CANCEL:
                fadeViewOut(mButtonIconGlow);
                break;

            case MotionEvent.ACTION_OUTSIDE:
                fadeViewOut(mButtonIconGlow);

            default:
                return super.onTouchEvent(ev);
        }
        return super.onTouchEvent(ev);
    }

    // Plays the click feedback without posting a press event
    public void doButtonPressNoRecurse()
    {
        App.getInstance().gameSound.playClick();
        fadeViewOut(mButtonIconGlow);
    }
    /**
     * Marks the button pressed, plays the click, hides the glow and posts BUTTON_PRESSED with this
     * button as originator. The selection change itself happens in handleButtonPress, not here.
     */
    public void doButtonPress() {

        buttonPressed = true;
        App.getInstance().gameSound.playClick();
        fadeViewOut(mButtonIconGlow);
        EventBus.getDefault().post(new SideBarButtonEvent(this, SideBarButtonEvent.SideBarButtonEventType.BUTTON_PRESSED));
    }

    /**
     * Collapsed and semi-expanded buttons both go to full width. Only an expanded button
     * collapses, and it loses its selection on the way.
     */
    public void toggleButtonState() {

        // If the button is in the very narrow state we want to expand/reveal it again first
        if(    buttonState == ButtonState.STATE_COLLAPSED
                || buttonState == ButtonState.STATE_SEMI_EXPANDED
                ) {
            // toggle the state
            buttonState = ButtonState.STATE_EXPANDED;
            expandButton();
        }
        else {

            buttonState = ButtonState.STATE_COLLAPSED;
            setButtonDeSelected();
            // trigger the animation to collapse
            collapseButton(true);
        }
    }

    /**
     * Only an expanded button, or any NAVBAR button, shrinks to half width. A NAVIGATION or
     * INACTIVE button that is not expanded is left alone. With doTween false, the duration is zero
     * and the width jumps at once.
     */
    public void semiCollapseButton(boolean doTween) {

        if(    buttonState == ButtonState.STATE_EXPANDED
            || mButtonDetails.mButtonType == ButtonType.NAVBAR) {
            setVisibilityForSemiCollapsed();
            buttonState = ButtonState.STATE_SEMI_EXPANDED;
            if (mButtonDetails.mButtonType == ButtonType.NAVIGATION) {

                fadeViewOut(mButtonLabel);
            }
            else if (mButtonDetails.mButtonType == ButtonType.NAVBAR) {

                mButtonIcon.setImageDrawable(ResourcesCompat.getDrawable(this.getResources(), iconNormal, null));
            }

            Log.d("Foxwoods", "SBB: semi-collapsing button " + mButtonDetails.mButtonLabel + " from " + getWidth() + " to " + (baseWidth / 2.0f));
            // The cast binds before the division, so the target is half of the truncated width in
            // whole pixels. For example, baseWidth 241.6 gives 241 / 2 = 120, while the log above
            // prints 120.8.
            AnimationHelper.ResizeWidthAnimation anim = new AnimationHelper.ResizeWidthAnimation(SideBarButton.this, (int) baseWidth / 2);
            if (doTween) {
                anim.setDuration(resizeAnimDuration);
            }
            else {
                anim.setDuration(0);
            }
            startAnimation(anim);
        }
    }

    /**
     * Unlike semiCollapseButton, this sets the semi-expanded state and half width from any state,
     * as swapButton needs for a button returning to the primary column.
     */
    public void semiExpandButton(boolean doTween) {

        Log.d("Foxwoods", "SBB: semi-expanding button " + mButtonDetails.mButtonLabel + " from " + getWidth() + " to " + (baseWidth / 2.0f));
        buttonState = ButtonState.STATE_SEMI_EXPANDED;
        setVisibilityForSemiCollapsed();
        AnimationHelper.ResizeWidthAnimation anim = new AnimationHelper.ResizeWidthAnimation(SideBarButton.this, (int)baseWidth / 2);
        if(doTween) {
            anim.setDuration(resizeAnimDuration);
        }
        else {
            anim.setDuration(0);
        }
        startAnimation(anim);
    }

    /**
     * Shows the icon without label or glow. The badge is shown again when hasNotification is set,
     * and this method never hides it. Replacing the icon drawable discards the earlier tint, so
     * the tint is applied again to the new drawable.
     */
    public void setVisibilityForSemiCollapsed() {

        mButtonLabel.setVisibility(View.INVISIBLE);
        if(mButtonDetails.mButtonType != ButtonType.INACTIVE) {
            mButtonIcon.setVisibility(View.VISIBLE);
        }
        mButtonIconGlow.setVisibility(View.INVISIBLE);

        if(hasNotification) {

            mMenuBadge.setVisibility(View.VISIBLE);
        }

        if(!mButtonDetails.mIconName.isEmpty()) {
            mButtonIcon.setImageDrawable(ResourcesCompat.getDrawable(this.getResources(), iconNormal, null));
        }

        if(mButtonDetails.mIsTintable) {

            setTintOnDrawable(mButtonIcon.getDrawable(),
                    ContextCompat.getColor(mCtx, PropertySwitcherHelper.GetColor("sideBarIconColor")));
        }
    }

    /**
     * Shrinks the width to 1 pixel rather than 0.
     */
    public void collapseButton(boolean doTween) {

        buttonState = ButtonState.STATE_COLLAPSED;
        setVisibilityForCollapsed();
        AnimationHelper.ResizeWidthAnimation anim = new AnimationHelper.ResizeWidthAnimation(SideBarButton.this, 1);
        if(doTween) {
            anim.setDuration(resizeAnimDuration);
        }
        else {
            anim.setDuration(0);
        }
        startAnimation(anim);
    }

    /**
     * Hides the badge without clearing hasNotification, so a later expand or semi-collapse brings
     * it back.
     */
    public void setVisibilityForCollapsed() {

        if(mButtonDetails.mButtonType == ButtonType.NAVIGATION) {
            mButtonActiveHighlight.setVisibility(View.INVISIBLE);
        }
        mButtonLabel.setVisibility(View.INVISIBLE);
        mMenuBadge.setVisibility(View.INVISIBLE);

        if(!mButtonDetails.mIconName.isEmpty()) {
            mButtonIcon.setImageDrawable(ResourcesCompat.getDrawable(this.getResources(), iconNormal, null));
        }
        else{
            mButtonIcon.setVisibility(View.INVISIBLE);
        }

        if(mButtonDetails.mIsTintable) {

            setTintOnDrawable(mButtonIcon.getDrawable(),
                    ContextCompat.getColor(mCtx, PropertySwitcherHelper.GetColor("sideBarIconColor")));
        }
    }

    /**
     * Always animates with resizeAnimDuration and has no instant variant. That duration is 0 when
     * VFX animations are disabled.
     */
    public void expandButton() {

        buttonState = ButtonState.STATE_EXPANDED;
        setVisibilityForExpanded();
        AnimationHelper.ResizeWidthAnimation anim = new AnimationHelper.ResizeWidthAnimation(SideBarButton.this, (int)baseWidth);
        anim.setDuration(resizeAnimDuration);
        startAnimation(anim);
    }

    /**
     * Label and badge return only for NAVIGATION buttons, because setButtonProperties left the
     * label invisible for the other types.
     */
    public void setVisibilityForExpanded() {

        if(mButtonDetails.mButtonType == ButtonType.NAVIGATION) {

            mButtonLabel.setVisibility(View.VISIBLE);
            if(hasNotification) {

                mMenuBadge.setVisibility(View.VISIBLE);
            }
        }
        if(mButtonDetails.mButtonType != ButtonType.INACTIVE) {
            mButtonIcon.setVisibility(View.VISIBLE);
        }

        mButtonIconGlow.setVisibility(View.INVISIBLE);
    }

    /**
     * Posts BACK_BUTTON_SHOW before changing anything. It then marks NAVIGATION buttons selected
     * with the selected background and highlight, swaps in the selected icon when one exists, and
     * finally calls the navigation method.
     */
    private void setButtonSelected() {

        // Show the back button for the selected state
        SideBarButtonEvent event = new SideBarButtonEvent(SideBarButtonEvent.SideBarButtonEventType.BACK_BUTTON_SHOW);
        EventBus.getDefault().post(event);

        mIsSelected = true;
        if(mButtonDetails.mButtonType == ButtonType.NAVIGATION) {

            mViewSidebarButton.setBackgroundColor(ContextCompat.getColor(mCtx, PropertySwitcherHelper.GetColorResourceID("sidebar_col_selected_bg")));

            if(mButtonDetails.mIsTintable) {

                setTintOnDrawable(mButtonIcon.getDrawable(),
                    ContextCompat.getColor(mCtx, PropertySwitcherHelper.GetColor("sideBarIconColor")));
            }
            mButtonActiveHighlight.setVisibility(View.VISIBLE);
        }
        else {

            // Only navigation buttons stay selected
            mIsSelected = false;
        }

        // iconSelected stays 0 when no selected icon name was given, and in that case the normal
        // icon stays.
        if(iconSelected > 0) {

            mButtonIcon.setImageDrawable(ResourcesCompat.getDrawable(this.getResources(), iconSelected, null));
            if(mButtonDetails.mIsTintable) {

                setTintOnDrawable(mButtonIcon.getDrawable(),
                        ContextCompat.getColor(mCtx, PropertySwitcherHelper.GetColor("sideBarIconColor")));
            }
        }

        try {
            // Invoke the navigation action named by the button details
            Method lMethodSelected = mSidebarNav.getClass().getDeclaredMethod(mButtonDetails.mButtonActionMethodName);
            lMethodSelected.invoke(mSidebarNav);
        } catch (InvocationTargetException ite) {
            Log.d("Foxwoods", ite.toString());
        } catch (IllegalAccessException iae) {
            Log.d("Foxwoods", iae.toString());
        } catch (NoSuchMethodException nsme) {
            Log.d("Foxwoods", nsme.toString());
        }
    }

    /**
     * Resets selection and press state, restores the normal tinted icon, hides the highlight and
     * glow, and applies the column background. Every button starts in this state, because
     * setButtonProperties calls this method.
     */
    public void setButtonDeSelected() {

        mIsSelected = false;
        buttonPressed = false;
        mButtonActiveHighlight.setVisibility(View.INVISIBLE);

        if(!mButtonDetails.mIconName.isEmpty()) {

            mButtonIcon.setImageDrawable(ResourcesCompat.getDrawable(this.getResources(), iconNormal, null));
            if(mButtonDetails.mIsTintable) {

                setTintOnDrawable(mButtonIcon.getDrawable(),
                        ContextCompat.getColor(mCtx, PropertySwitcherHelper.GetColor("sideBarIconColor")));
            }
        }else
            mButtonIcon.setVisibility(View.INVISIBLE);

        mButtonIconGlow.setVisibility(View.INVISIBLE);


        setButtonBGColour();
    }

    /**
     * The background follows the column only, so it overwrites the selected colour set in
     * setButtonSelected whenever this runs.
     */
    public void setButtonBGColour() {

        if(isInPrimaryColumn()) {

            mViewSidebarButton.setBackgroundColor(ContextCompat.getColor(mCtx, PropertySwitcherHelper.GetColor("sidebar_col_primary_bg")));
        }
        else {
            mViewSidebarButton.setBackgroundColor(ContextCompat.getColor(mCtx, PropertySwitcherHelper.GetColor("sidebar_col_secondary_bg")));
        }
    }

    ///////////////////////////////////////////////////////////
    //////////////// Animation Tools and Vars /////////////////

    private long resizeAnimDuration = 250;
    /**
     * Built by setUpAnimations and replayed on the icon by playBounceAnim.
     */
    private AnimationSet mAnimationSet;
    /**
     * Length of one bounce and delay between notification checks, both in milliseconds.
     */
    private final long BOUNCE_ANIM_DURATION = 1200;
    private final long BOUNCE_ANIM_INTERVAL = 2000;

    private Handler mHandler;
    private Runnable mRunnable;

    /**
     * Hides the view at once with no animation. fadeViewIn likewise only makes it visible.
     */
    private void fadeViewOut(View v) {

        v.setVisibility(View.INVISIBLE);
    }

    private void fadeViewIn(View v) {

        v.setVisibility(View.VISIBLE);
    }

    //////////////// End Animation Tools and Vars /////////////////
    ///////////////////////////////////////////////////////////

    public boolean isInPrimaryColumn() {

        return currentColumn != ButtonColumn.SECONDARY;
    }

    /**
     * Only records the column. swapButton or setButtonBGColour must run afterwards for the width
     * and colour to follow.
     */
    public void setColumnPosition(ButtonColumn position) {
        currentColumn = position;
    }

    // This button just received a press event, make sure it does the right thing
    public void handleButtonPress(SideBarButton sbb) {

        // If this is being handled for this button:
        if(sbb.equals(SideBarButton.this)) {

            // If its a navbar button then just toggle its navbar state
            if(mButtonDetails.mButtonType == ButtonType.NAVBAR) {

                navBarButtonPress();
            }
            // If this button is currently inactive, then there is nothing more to process.
            else if(mButtonDetails.mButtonType == ButtonType.INACTIVE) {

            }
            // If its a navigation button
            else {

                // If processing this button, you have 2 code paths:
                // 1: If currently selected, then deselect yourself and notify that the back button was pressed
                if(mIsSelected) {

                    // Deselecting before posting settles this button's own state first. Other
                    // buttons then deselect in onMessage, which skips this button as the
                    // originator.
                    setButtonDeSelected();
                    // Post a new event, indicating that the back button was pressed,
                    // posted from this button
                    EventBus.getDefault().post(new SideBarButtonEvent(this, SideBarButtonEvent.SideBarButtonEventType.BACK_BUTTON_PRESSED));
                }
                // 2: If not currently selected then mark yourself as selected
                else {

                    setButtonSelected();
                }
            }
        }
        // If this is not being handled for this button, then we still have a few things to clean up...
        else {

            // navbar presses leave the selection untouched
            if(sbb.mButtonDetails.mButtonType == ButtonType.NAVBAR) {

                return;
            }
            else if(mIsSelected) {

                // another button was pressed, so deselect yourself
                setButtonDeSelected();
            }
        }
    }

    // This button is configured for the new position already and now just needs to set its position appropriately for new column
    public void swapButton() {

        // Both branches jump without animation: primary-column buttons take half width, and
        // secondary ones shrink to 1 pixel.
        if (isInPrimaryColumn()) {
            semiExpandButton(false);
        } else {
            collapseButton(false);
        }

        setButtonBGColour();
    }

    /**
     * Toggles a NAVBAR button between semi-expanded with its normal icon and EXPANDED with its
     * selected icon. Only the state changes; no resize runs, so the width stays as it is. Only the
     * selected icon is re-tinted.
     */
    public void navBarButtonPress() {

        if(buttonState == ButtonState.STATE_SEMI_EXPANDED) {

            mButtonIcon.setImageDrawable(ResourcesCompat.getDrawable(this.getResources(), iconSelected, null));
            if(mButtonDetails.mIsTintable) {

                setTintOnDrawable(mButtonIcon.getDrawable(),
                        ContextCompat.getColor(mCtx, PropertySwitcherHelper.GetColor("sideBarIconColor")));
            }
            buttonState = ButtonState.STATE_EXPANDED;
        }
        else {

            mButtonIcon.setImageDrawable(ResourcesCompat.getDrawable(this.getResources(), iconNormal, null));
            buttonState = ButtonState.STATE_SEMI_EXPANDED;
        }
    }

    /**
     * Reverts the effect of navBarButtonPress when another button posts BACK_BUTTON_PRESSED.
     */
    private void navBarButtonFromBackButton() {

        mButtonIcon.setImageDrawable(ResourcesCompat.getDrawable(this.getResources(), iconNormal, null));
        buttonState = ButtonState.STATE_SEMI_EXPANDED;
    }

    // Tints the drawable with the given color; a null drawable is ignored
    private void setTintOnDrawable(final Drawable _drawable, final int _tintColor){
        if (_drawable != null) {
            // Drawable.setTint exists from API 21. Older versions go through a DrawableCompat
            // wrapper.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                _drawable.setTint(_tintColor);
            } else {
                DrawableCompat.setTint(DrawableCompat.wrap(_drawable), _tintColor);
            }
        }
    }

    /**
     * Only a button whose label contains the social string starts the repeating notification check
     * and builds the bounce set.
     */
    private void setUpBounceAnim() {

        boolean isSocialNotificationButton = mButtonDetails.mButtonLabel.contains(getContext().getString(R.string.sbb_social));
        if(isSocialNotificationButton) {
            checkForNotification();
            setUpAnimations();
        }
    }

    /**
     * Plays the bounce while a badge is showing, then posts itself again 2000 ms later, so the
     * check repeats every two seconds until onDetachedFromWindow removes mRunnable. Each run
     * stores its new Runnable before posting, so mRunnable always names the one that is pending.
     */
    private void checkForNotification() {

        if(hasNotification) {

            playBounceAnim();
        }

        mRunnable = new Runnable() {
            @Override
            public void run() {
                checkForNotification();
            }
        };

        mHandler.postDelayed(mRunnable, BOUNCE_ANIM_INTERVAL);
    }

    /**
     * Any exception from starting the animation is swallowed, and the icon stays as it was.
     */
    private void playBounceAnim() {

        try {
            mButtonIcon.startAnimation(mAnimationSet);
        }
        catch(final Exception e) {}
    }

    /**
     * Builds one 1200 ms bounce. The icon rises 20 px over 0–600 ms and drops 20 px over 600–1200
     * ms. Meanwhile it rotates about its centre to -10° from 300 to 450 ms, swings to +10° from
     * 450 to 750 ms, and returns to 0° from 750 to 900 ms. Passing true makes the children share
     * one interpolator.
     */
    private void setUpAnimations() {

        mAnimationSet = new AnimationSet(true);
        mAnimationSet.setFillEnabled(true);
        TranslateAnimation tAnimateUp = new TranslateAnimation(0, 0, 0, -20);
        tAnimateUp.setDuration(BOUNCE_ANIM_DURATION/2);
        tAnimateUp.setStartOffset(0);
        mAnimationSet.addAnimation(tAnimateUp);

        TranslateAnimation tAnimateDown = new TranslateAnimation(0, 0, 0, 20);
        tAnimateDown.setDuration(BOUNCE_ANIM_DURATION/2);
        tAnimateDown.setStartOffset(BOUNCE_ANIM_DURATION/2);
        mAnimationSet.addAnimation(tAnimateDown);

        RotateAnimation rotateLeft = new RotateAnimation(0, -10, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateLeft.setDuration(BOUNCE_ANIM_DURATION/8);
        rotateLeft.setStartOffset(BOUNCE_ANIM_DURATION/4);
        mAnimationSet.addAnimation(rotateLeft);

        RotateAnimation rotateRight = new RotateAnimation(-10, 10, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateRight.setDuration(BOUNCE_ANIM_DURATION/4);
        rotateRight.setStartOffset((BOUNCE_ANIM_DURATION/8)*3);
        mAnimationSet.addAnimation(rotateRight);

        RotateAnimation rotateCenter = new RotateAnimation(10, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateCenter.setDuration(BOUNCE_ANIM_DURATION/8);
        rotateCenter.setStartOffset((BOUNCE_ANIM_DURATION/8)*5);
        mAnimationSet.addAnimation(rotateCenter);
    }

    /**
     * Switches iconNormal to the rewards normal icon, so later deselects and resizes keep showing
     * it. No tint is applied here.
     */
    public void setButtonIconImage() {

        iconNormal = PropertySwitcherHelper.GetDrawableResourceID("ui_sidebar_rewards_normal");
        mButtonIcon.setImageDrawable(ResourcesCompat.getDrawable(this.getResources(), iconNormal, null));
    }

    /**
     * Callback that receives the pressed button. setButtonPressListener stores one instance of it.
     */
    public interface ButtonPressListener {

        public void buttonPressed(SideBarButton sbb);
    }
}

/*
 * Shows a full-screen dialog for a timed coin sale. onCreate picks a window style from the
 * variation argument and gets the active sale from the current activity, which must implement
 * PurchaseInterface. onCreateView then fills the bound views from that sale, or dismisses at once
 * when there is none. Three one-shot layout listeners write the price texts, load the server
 * background image and start cycling the bonus items. While resumed, the dialog listens on the
 * default EventBus for timer and end events, and each button posts a dismiss event before closing.
 * App.dtsIsDisplayed is set true once values are shown and false on the close, background, buy and
 * no-sale paths.
 */
package com.lorlatia.gtp.common.dialogs;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DimenRes;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorlatia.gtp.R;
import com.lorlatia.gtp.common.App;
import com.lorlatia.gtp.common.PurchaseInterface;
import com.lorlatia.gtp.common.TrackedAppCompatActivity;
import com.lorlatia.gtp.common.models.DTSOffering;
import com.lorlatia.gtp.common.models.DynamicTriggeredSale;
import com.lorlatia.gtp.common.util.BitmapHelper;
import com.lorlatia.gtp.common.util.ConversionHelper;
import com.lorlatia.gtp.common.util.DTSEvent;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Currency;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DynamicTriggeredSaleDialog extends DialogFragment {
    @BindView(R.id.dts_timer) protected TextView mTimerText;
    @BindView(R.id.dts_coins_text) protected TextView mCoinsText;
    @BindView(R.id.dts_bonus_value) protected TextView mBonusValue;
    @BindView(R.id.dts_bonus_icon) protected ImageView mBonusIcon;
    @BindView(R.id.dts_was) protected TextView mWasText;
    @BindView(R.id.dts_was_amount) protected TextView mWasAmountText;
    @BindView(R.id.dts_bonus_text) protected TextView mBonusText;
    @BindView(R.id.dts_offer_sale) protected TextView mTitle;
    @BindView(R.id.dts_buy_button) protected ConstraintLayout mBuyButton;
    @BindView(R.id.dts_btn_text) protected TextView mBuyButtonText;
    @BindView(R.id.dts_bonus_items_container) protected FrameLayout mBonusContainer;
    @BindView(R.id.dts_strike_through_text) protected View mStrikeThroughText;
    @BindView(R.id.dts_was_price_container) protected View mDtsWasPriceContainer;
    @BindView(R.id.dts_was_price) protected TextView mWasPriceText;
    @BindView(R.id.default_bg) protected ImageView defaultOutterImageBg;
    @BindView(R.id.server_bg) protected ImageView serverOutterImageBg;
    @BindView(R.id.frame_bg) protected ImageView outterFrame;
    @BindView(R.id.inner_teal_border) protected ImageView innerFrame;
    @BindView(R.id.inner_frame_bg) protected ImageView innerFrameBg;
    @BindView(R.id.small_inner_frame) protected ImageView smallInnerFrame;
    @BindView(R.id.small_inner_frame_bg) protected ImageView smallInnerFrameBg;
    @BindView(R.id.offer_bg) protected ImageView saleOfferBg;
    /**
     * Sale shown by the dialog, taken from the current activity in onCreate; it stays null when
     * the cast or lookup fails, and onCreateView then dismisses without a view.
     */
    private DynamicTriggeredSale mDts;
    private BitmapHelper bitmapHelper;

    /**
     * One inflated item per bonus offering, filled only when the sale has two or more; it stays
     * null otherwise, which keeps the root layout listener from starting the fade cycle.
     */
    ArrayList<RelativeLayout> mBonusOffers;
    private static final int MAX_ATTEMPTS_TO_DRAW_BACKGROUND_IMAGE = 3;
    /**
     * Counts delayed retries in setDefaultImageBackground; it is set straight to the maximum once
     * the image is drawn, so any retry still queued does nothing.
     */
    private int imageBackgroundAttemptsCounter;
    private Context mCtx;
    private PurchaseInterface mPurchaseInterface;

    /**
     * Delivered by the default EventBus only between onResume and onPause. Timer ticks rewrite the
     * countdown text, while a finished deal and a cancelled timer both close the dialog.
     */
    @Subscribe
    public void onMessage(DTSEvent eventToProcess) {
        switch (eventToProcess.getEventType()) {
            case TIMER_UPDATE:
                updateTimerText(eventToProcess.getTimeRemaining());
                break;
            case DEAL_ENDED:
            case TIMER_CANCEL:
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * The settings array is positional: onCreate parses element 0, the variation, as an integer,
     * so a non-numeric variation throws NumberFormatException there.
     */
    public static DynamicTriggeredSaleDialog newInstance(String variation, String title, String color) {
        DynamicTriggeredSaleDialog dtsDialog = new DynamicTriggeredSaleDialog();
        Bundle args = new Bundle();
        args.putStringArray("settings", new String[]{variation, title, color});
        dtsDialog.setArguments(args);
        return dtsDialog;
    }

    @Override public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public void onStart() {
        super.onStart();

        // Stretches the dialog window to the full screen and gives it a fully transparent
        // background, so only the inflated layout's own frames show.
        Dialog dtsDialog = getDialog();
        if (dtsDialog != null)
        {
            int width = WindowManager.LayoutParams.MATCH_PARENT;
            int height = WindowManager.LayoutParams.MATCH_PARENT;
            dtsDialog.getWindow().setLayout(width, height);
            dtsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final String[] settings = getArguments().getStringArray("settings");
        // The variation is shifted to zero-based and wrapped by 6, e.g. "3" gives (3-1)%6 = 2 and
        // STYLE_NO_FRAME, and "8" gives 7%6 = 1 and STYLE_NO_TITLE.
        int dialogIndex = (Integer.parseInt(settings[0]) - 1) % 6;
        int style = DialogFragment.STYLE_NORMAL, dtsTheme = 0;
        switch (dialogIndex) {
            case 1:
            case 6:
                style = DialogFragment.STYLE_NO_TITLE;
                break;
            case 2:
            case 7:
                style = DialogFragment.STYLE_NO_FRAME;
                break;
            case 3:
                style = DialogFragment.STYLE_NO_INPUT;
                break;
        }
        // A theme of 0 lets setStyle keep the default theme chosen for the style; "5" gives index
        // 4 and the full-screen Holo theme.
        switch (dialogIndex) {
            case 4:
                dtsTheme = android.R.style.Theme_Holo;
                break;
            case 5:
                dtsTheme = android.R.style.Theme_Holo_Light_Dialog;
                break;
            case 6:
            case 8:
                dtsTheme = android.R.style.Theme_Holo_Light;
                break;
            case 7:
                dtsTheme = android.R.style.Theme_Holo_Light_Panel;
                break;
        }
        setStyle(style, dtsTheme);

        try {
            // Throws ClassCastException when the current activity does not implement
            // PurchaseInterface; the catch dismisses, and mDts stays null so onCreateView takes
            // its no-sale path.
            mPurchaseInterface = (PurchaseInterface)(App.getInstance().getCurrentActivity());
            mDts = mPurchaseInterface.getActiveDtsItem();

        } catch (Exception e) {
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the DTS Dialog View
        final View rootView = inflater.inflate(R.layout.dialog_dynamic_triggered_sales, container, false);
        ButterKnife.bind(this, rootView);

        // Removing the listener first makes the body run on the first layout pass only.
        // mBonusOffers is filled by setDtsDisplayValues before the view is returned, so it is
        // ready by then.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                // this is the first frame in which the layout sizes are known
                // remove the listener now so this call only happens once
                rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (mBonusOffers != null && mBonusOffers.size() > 1) {
                    startTheBonusDisplay();
                }
            }
        });

        // Must exist before roundCorners reaches a BitmapDrawable, which the server image callback
        // and setDefaultImageBackground can do.
        bitmapHelper = new BitmapHelper();
        outterFrame.setVisibility(View.INVISIBLE);
        roundCorners(saleOfferBg, R.dimen.outter_frame_corner_radius_foxwoods, false);

        // Price texts are written on the first layout of the buy button; the body reads mDts,
        // which is non-null here because onCreateView returns no view when there is no sale.
        mBuyButton.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                // A zero or negative original price hides the whole "was" price row instead of
                // showing a struck-out zero.
                if (mDts.origPrice <= 0) {
                    mDtsWasPriceContainer.setVisibility(View.GONE);
                } else {
                    try {
                        // Currency.getInstance throws IllegalArgumentException for a default
                        // locale without a supported country; the catch then shows the amount
                        // without a symbol.
                        Currency currency = Currency.getInstance(Locale.getDefault());
                        String currencyString = currency.getSymbol() + ConversionHelper.formatAsCurrency(String.valueOf(mDts.origPrice));
                        mWasPriceText.setText(String.format(getString(R.string.dts_was_price_text), currencyString));
                    } catch (Exception e) {
                        mWasPriceText.setText(String.format(getString(R.string.dts_was_price_text), ConversionHelper.formatAsCurrency(String.valueOf(mDts.origPrice))));
                    }
                }

                // this is the first frame in which the layout sizes are known
                // remove the listener now so this call only happens once
                mBuyButton.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                String buyPriceText;

                try {
                    Currency currency = Currency.getInstance(Locale.getDefault());
                    // Unlike the "was" price, the buy price puts a space between the symbol and
                    // the amount.
                    String currencyString = currency.getSymbol() + " " + ConversionHelper.formatAsCurrency(String.valueOf(mDts.currPrice));
                    buyPriceText = currencyString;
                } catch (Exception e) {
                    buyPriceText = ConversionHelper.formatAsCurrency(String.valueOf(mDts.currPrice));
                }

                // The whole formatted button label is upper-cased, including the currency symbol
                // and the text from the string resource.
                mBuyButtonText.setText(String.format(getString(R.string.dts_buy_button_text), buyPriceText).toUpperCase());

            }
        });

        serverOutterImageBg.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                serverOutterImageBg.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                // Builds the image URL by appending the sale's image name to the client's
                // DTS_IMAGE_URL and loads it with Picasso into the server background view.
                Picasso.with(App.getInstance().getApplicationContext())
                        .load(App.getInstance().bbeClient.URLS.DTS_IMAGE_URL + mDts.image)
                        .into(serverOutterImageBg, new Callback() {
                            @Override
                            public void onSuccess() {
                                // Rounding only runs after Picasso has set the bitmap, since
                                // roundCorners inspects the drawable currently in the view.
                                roundCorners(serverOutterImageBg, R.dimen.outter_frame_corner_radius_foxwoods, false);
                            }

                            @Override
                            public void onError() {
                                // On a failed load the server view is hidden so the default
                                // background under it shows through.
                                serverOutterImageBg.setVisibility(View.INVISIBLE);
                            }
                        });
            }
        });

        // This runs after the three layout listeners are registered. With no sale (none set on
        // the current activity, or onCreate already dismissed) no view is returned and the
        // fragment stops showing a dialog before dismissing, so onActivityCreated has no dialog
        // to set up and nothing shows.
        if (mDts == null) {
            App.getInstance().dtsIsDisplayed = false;
            setShowsDialog(false);
            dismiss();
            return null;
        }

        // set values (string formatting, etc)
        setDtsDisplayValues();

        return rootView;
    }

    /**
     * Sets the bundled default background when a context is given; with a null context it retries
     * on the view's handler every 1000 ms, calling itself with getActivity, until it succeeds or
     * the counter reaches MAX_ATTEMPTS_TO_DRAW_BACKGROUND_IMAGE.
     */
    private void setDefaultImageBackground(Context ctx) {
        if (ctx != null) {
            serverOutterImageBg.setImageDrawable(ContextCompat.getDrawable(ctx, R.drawable.ui_dts_default_bg));

            roundCorners(serverOutterImageBg, R.dimen.outter_frame_corner_radius_foxwoods, false);

            imageBackgroundAttemptsCounter = MAX_ATTEMPTS_TO_DRAW_BACKGROUND_IMAGE;
        } else {
            serverOutterImageBg.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(imageBackgroundAttemptsCounter < MAX_ATTEMPTS_TO_DRAW_BACKGROUND_IMAGE){
                        imageBackgroundAttemptsCounter++;
                        setDefaultImageBackground(getActivity());
                    }
                }
            }, 1000);
        }
    }

    /**
     * Fills the texts and bonus views from mDts; it runs only from onCreateView after the null
     * check, so mDts is non-null throughout.
     */
    private void setDtsDisplayValues() {

        mTitle.setText(mDts.description);

        // For a sale type containing "buy_now", the timer view shows a fixed string resource, but
        // later TIMER_UPDATE events still overwrite it.
        if (mDts.saleType.contains("buy_now")) {
            mTimerText.setText(R.string.ots);
        }

        if (mDts.currOffering != null) {
            mCoinsText.setText(ConversionHelper.formatNumber(mDts.currOffering.getAmount()));
        }

        if (mDts.bonusOffering != null && mDts.bonusOffering.size() > 0) {
            TrackedAppCompatActivity currActivity = App.getInstance().getCurrentActivity();
            // A single bonus uses the static icon and value views in the layout; two or more
            // switch to per-item layouts in mBonusContainer.
            if (mDts.bonusOffering.size() == 1) {
                mBonusIcon.setImageDrawable(ContextCompat.getDrawable(currActivity, mDts.bonusOffering.get(0).getCurrencyResourceId()));
                mBonusValue.setText(ConversionHelper.formatNumber(mDts.bonusOffering.get(0).getAmount()));
                mBonusValue.setTextColor(ContextCompat.getColor(currActivity, R.color.bonus_offer_items_text));

                mBonusIcon.setVisibility(View.VISIBLE);
                mBonusValue.setVisibility(View.VISIBLE);
            } else {
                // Layout for endowments and bonuses
                int offerItemCount = 0;
                mBonusOffers = new ArrayList<>();

                mBonusIcon.setVisibility(View.GONE);
                mBonusValue.setVisibility(View.GONE);

                RelativeLayout bonusOfferingLayout;
                for (DTSOffering offering : mDts.bonusOffering) {

                    // Inflating with a null parent drops any layout params on the item's root
                    // element, so each item takes the container's default params.
                    bonusOfferingLayout = (RelativeLayout) LayoutInflater.from(currActivity).inflate(R.layout.dts_bonus_item, null);

                    final ImageView dtsBonusIcon = (ImageView) bonusOfferingLayout.findViewById(R.id.dts_bonus_icon);
                    final TextView dtsBonusValue = (TextView) bonusOfferingLayout.findViewById(R.id.dts_bonus_value);

                    dtsBonusIcon.setImageDrawable(ContextCompat.getDrawable(currActivity, offering.getCurrencyResourceId()));

                    dtsBonusValue.setText(ConversionHelper.formatNumber(offering.getAmount()));
                    dtsBonusValue.setTextColor(ContextCompat.getColor(currActivity, R.color.bonus_offer_items_text));

                    offerItemCount++;

                    // Every item but the last gets " + " appended, e.g. with three offerings the
                    // first two values end in " + " and the third does not.
                    if (offerItemCount < mDts.bonusOffering.size())
                        dtsBonusValue.setText(dtsBonusValue.getText() + " + ");

                    mBonusOffers.add(bonusOfferingLayout);
                    // Items are added to a FrameLayout, so they sit on top of each other; the fade
                    // cycle in startTheBonusDisplay reveals them one at a time.
                    mBonusContainer.addView(bonusOfferingLayout);
                }
            }
        } else {
            // Without bonus offerings, the container and both static bonus views are all hidden.
            mBonusContainer.setVisibility(View.GONE);
            mBonusValue.setVisibility(View.GONE);
            mBonusIcon.setVisibility(View.GONE);
        }

        // E.g. a bonusPercent of 25 gives "25%" on the first line and "MORE COINS" on the second;
        // the suffix is fixed text, not a resource.
        String bonusText = mDts.bonusPercent + "%\nMORE COINS";
        mBonusText.setText(bonusText);

        if (mDts.origOffering != null) {
            mWasAmountText.setText(ConversionHelper.formatNumber(String.valueOf(mDts.origOffering.getAmount())));
        }

        // Set only after every view has been filled, so an exception above leaves the flag
        // unchanged.
        App.getInstance().dtsIsDisplayed = true;
    }

    /**
     * Each item is set to alpha 0 and gets a 1000 ms animator toward 1 and another toward 0.
     * Played in sequence, three items make one 6 second loop that shows them in turn.
     */
    private void startTheBonusDisplay() {

        List<Animator> animations = new LinkedList<>();
        final AnimatorSet animatorSet = new AnimatorSet();
        for (RelativeLayout offerItem : mBonusOffers) {

            PropertyValuesHolder fadeInHolder = PropertyValuesHolder.ofFloat("alpha", 1.0f);
            ObjectAnimator fadeInAnim = ObjectAnimator.ofPropertyValuesHolder(offerItem, fadeInHolder, PropertyValuesHolder.ofFloat("alpha", 1.0f));

            fadeInAnim.setDuration(1000);
            animations.add(fadeInAnim);

            offerItem.setAlpha(0.0f);

            offerItem.setAlpha(0f);
            PropertyValuesHolder fadeOutHolder = PropertyValuesHolder.ofFloat("alpha", 0.0f);
            ObjectAnimator fadeOutAnim = ObjectAnimator.ofPropertyValuesHolder(offerItem, fadeOutHolder, PropertyValuesHolder.ofFloat("alpha", 0.0f));

            fadeOutAnim.setDuration(1000);
            animations.add(fadeOutAnim);
        }

        // Restarting the set from its own end listener repeats the cycle for as long as the set is
        // not cancelled.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animatorSet.start();
            }
        });

        animatorSet.playSequentially(animations);
        animatorSet.start();
    }

    /**
     * Drawables other than BitmapDrawable and GradientDrawable, including a null drawable, are
     * left unchanged.
     */
    public void roundCorners(ImageView frame, @DimenRes int radius, boolean changeColor) {
        if(frame.getDrawable() instanceof BitmapDrawable) {
            roundCornersBitmap(frame, radius);
        } else if(frame.getDrawable() instanceof GradientDrawable) {
            roundCornersGradientDrawable(frame, radius, changeColor);
        }
    }

    private void roundCornersGradientDrawable(ImageView frame, @DimenRes int radius, boolean changeColor) {
        // newDrawable plus mutate gives this view its own copy, so changing the radius or color
        // does not alter other drawables sharing the same constant state; the radius resource is
        // resolved to pixels with getDimension.
        GradientDrawable roundedCornersGradientDrawable = (GradientDrawable) (((GradientDrawable)frame.getDrawable()).getConstantState().newDrawable()).mutate();
        roundedCornersGradientDrawable.setCornerRadius(getResources().getDimension(radius));
        if(changeColor) {
            roundedCornersGradientDrawable.setColor(getResources().getColor(R.color.rectangle_background_color));
        }
        frame.setImageDrawable(roundedCornersGradientDrawable);
    }

    private void roundCornersBitmap(ImageView frame, @DimenRes int radius) {
        BitmapDrawable bitmapDrawable = ((BitmapDrawable)frame.getDrawable());
        // The dimension resource id itself, not a pixel value, is passed on to the BitmapHelper.
        frame.setImageDrawable(bitmapHelper.CreateRoundedBitmapDrawableRadius(bitmapDrawable.getBitmap(), radius));
    }


    @Override
    public void onResume() {
        super.onResume();
        // Unregistering first avoids the exception EventBus throws when the same subscriber
        // registers twice, in case a resume arrives without the matching pause.
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Events posted while paused, such as timer ticks, are not delivered to this dialog.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    private void updateTimerText(long timeInMilliseconds) {
        // The remaining time in milliseconds is turned into display text by
        // ConversionHelper.GetDurationBreakdown.
        mTimerText.setText(ConversionHelper.GetDurationBreakdown(timeInMilliseconds));
    }

    /**
     * The close button clears the shown flag, plays the click sound and tells subscribers the user
     * dismissed the pop-up before closing.
     */
    @OnClick(R.id.dts_close_button) public void cancelButton() {
        App.getInstance().dtsIsDisplayed = false;

        App.getInstance().gameSound.playClick();

        EventBus.getDefault().post(new DTSEvent(DTSEvent.DTSEventType.USER_DISMISS_POP_UP));
        dismiss();
    }

    /**
     * Tapping the offer background view behaves exactly like the close button.
     */
    @OnClick(R.id.offer_bg) public void cancelByBackgroundButton() {
        App.getInstance().dtsIsDisplayed = false;

        App.getInstance().gameSound.playClick();

        EventBus.getDefault().post(new DTSEvent(DTSEvent.DTSEventType.USER_DISMISS_POP_UP));

        dismiss();
    }

    @OnClick(R.id.dts_buy_button) public void buyButton() {
        App.getInstance().dtsIsDisplayed = false;

        App.getInstance().gameSound.playClick();

        // The dismiss event is posted before the purchase event, so subscribers see the pop-up
        // closed before the purchase request, and both are posted before dismiss runs.
        EventBus.getDefault().post(new DTSEvent(DTSEvent.DTSEventType.USER_DISMISS_POP_UP));
        EventBus.getDefault().post(new DTSEvent(DTSEvent.DTSEventType.DEAL_PURCHASE));

        dismiss();
    }

}

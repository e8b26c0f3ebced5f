/*
 * Renders one coin package card for an out-of-coins offer and reports taps on its buy button. init
 * picks the tablet or phone layout, looks up each child view and hooks the button to buyListener.
 * Callers fill the card through the text and image setters. They must call setCurrencyPackageIndex
 * and setBuyPackageListener before a tap, since the click passes the stored index to the listener,
 * and a null listener throws.
 */
package com.lorlatia.gtp.common.widgets;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.lorlatia.gtp.R;
import com.lorlatia.gtp.common.App;
import com.lorlatia.gtp.common.util.ConversionHelper;

public class OutOfCoinsPackage extends ConstraintLayout {

    private Context mCtx;

    private ImageView viewBackground;
    private ImageView mLoyaltyIcon;
    private TextView mLoyalty;

    private ImageView mCoinIcon;
    private TextView mCoins;

    private TextView mWas;
    private TextView mWasAmount;

    private ImageView mCoinsImage;

    private PSButton mBuyButton;

    /**
     * Index reported on a buy tap; it is 0 until set.
     */
    private int currencyPackageIndex;

    private BuyOutOfCoinsPackageListener buyOutOfCoinsPackageListener;

    public OutOfCoinsPackage(Context context) {
        super(context);
        init(context);
    }

    public OutOfCoinsPackage(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public OutOfCoinsPackage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Called from each constructor after super, when field initializers have already run, so
     * buyListener is set by the time it is attached to the button.
     */
    private void init(Context context) {
        mCtx = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view;
        //Inflate the mView with the correct Layout

        if(App.getInstance().isTablet(mCtx)){
            view = inflater.inflate(R.layout.view_out_of_coins_package_tablet, this, true);
        }
        else{
            view = inflater.inflate(R.layout.view_out_of_coins_package, this, true);
        }

        ButterKnife.bind(this, view);

        viewBackground = view.findViewById(R.id.view_size);

        mLoyaltyIcon =  view.findViewById(R.id.ooc_loyalty_icon);
        mLoyalty =  view.findViewById(R.id.occ_package_loyalty);

        mCoinIcon =  view.findViewById(R.id.ooc_coin_icon);
        mCoins =  view.findViewById(R.id.ooc_package_coins);

        mWas =  view.findViewById(R.id.ooc_was_text);
        mWasAmount =  view.findViewById(R.id.ooc_package_was);

        mCoinsImage =  view.findViewById(R.id.occ_package_coins_image);

        mBuyButton =  view.findViewById(R.id.ooc_package_buy_button);
        mBuyButton.setOnClickListener(buyListener);

        viewBackground.setImageDrawable(ContextCompat.getDrawable(mCtx,R.drawable.shape_ooc_package_background));

    }

    private OnClickListener buyListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            buyOutOfCoinsPackageListener.buyCurrencyPackage(currencyPackageIndex);
        }
    };

    /**
     * Coin and loyalty texts go through ConversionHelper.formatNumber; the was amount is set
     * exactly as given.
     */
    public void setCoinsText(String coinsText) {
        mCoins.setText(ConversionHelper.formatNumber(coinsText));
    }

    public void setLoyaltyText(String loyaltyText) {
        mLoyalty.setText(ConversionHelper.formatNumber(loyaltyText));
    }

    /**
     * INVISIBLE keeps the space of the icon and text, so the rest of the card does not shift.
     */
    public void setLoyaltyIconTextInvisible(boolean isInvisible) {
        if (isInvisible) {
            mLoyaltyIcon.setVisibility(View.INVISIBLE);
            mLoyalty.setVisibility(View.INVISIBLE);
        } else {
            mLoyaltyIcon.setVisibility(View.VISIBLE);
            mLoyalty.setVisibility(View.VISIBLE);
        }
    }

    public void setCoinIconTextInvisible(boolean isInvisible) {
        if (isInvisible) {
            mCoinIcon.setVisibility(View.INVISIBLE);
            mCoins.setVisibility(View.INVISIBLE);
        } else {
            mCoinIcon.setVisibility(View.VISIBLE);
            mCoins.setVisibility(View.VISIBLE);
        }
    }

    public void setWasAmountText(String wasString) {
        mWasAmount.setText(wasString);
    }

    /**
     * ORs in the strike-through flag, so repeat calls change nothing; nothing here removes it.
     */
    public void setWasStrikeThroughText() {
        mWasAmount.setPaintFlags(mWasAmount.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    public void setWasText(String wasString) {
        mWas.setText(wasString);
    }

    public void setButtonText(String buttonText) {
        mBuyButton.setText(buttonText);
    }

    public void setPackageImage(Drawable packageDrawable) {
        mCoinsImage.setImageDrawable(packageDrawable);
    }

    public void setCurrencyPackageIndex(int index) {
        currencyPackageIndex = index;
    }

    /**
     * Receives the index of the package whose buy button was tapped.
     */
    public interface BuyOutOfCoinsPackageListener {
        void buyCurrencyPackage(int index);
    }

    public void setBuyPackageListener(BuyOutOfCoinsPackageListener listener) {
        buyOutOfCoinsPackageListener = listener;
    }
}

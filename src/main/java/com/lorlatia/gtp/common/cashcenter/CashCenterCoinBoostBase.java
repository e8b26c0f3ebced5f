/*
 * Compound view that inflates the coin boost layout into itself, binds its multiplier label and
 * opens a promo code dialog when the promo button is tapped. Every constructor goes through init,
 * so the layout and bindings exist however the view is created. formatPercent turns a bonus
 * percentage into a multiplier label.
 */
package com.lorlatia.gtp.common.cashcenter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorlatia.gtp.R;
import com.lorlatia.gtp.common.models.CoinBoost;
import com.lorlatia.resone.common.dialogs.PromoCodeDialog;

public class CashCenterCoinBoostBase extends ConstraintLayout {

    @BindView(R.id.coin_boost_current_multiplier)
    protected TextView mCurrentMultiplier;

    private Context mCtx;

    public CashCenterCoinBoostBase(Context context) {
        super(context);
        init(context);
    }

    public CashCenterCoinBoostBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CashCenterCoinBoostBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mCtx = context;
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true, the inflated views become children of this layout and the
        // returned root is this view, which ButterKnife then binds against.
        View layout = layoutInflater.inflate(R.layout.view_cash_center_coin_boost, this, true);
        ButterKnife.bind(this, layout);
    }

    protected String formatPercent(int percent) {
        // The percent is treated as extra on top of 1x. For example, 150 gives 2.5, which
        // Math.round makes 3, so the label is " 3x ". A value of -100 or lower gives 0 or less and
        // falls back to " 1x ".
        float rawNumber = (float) percent / 100.0f + 1.0f;
        if (rawNumber <= 0.0f) {
            return " 1x ";
        }

        return " " + Math.round(rawNumber) + "x ";
    }

    public void setProperties(CoinBoost coinBoost) {
    }

    @OnClick(R.id.promo_code_button)
    public void promoCodeButtonClicked() {
        // Show the promo code entry dialog.
        PromoCodeDialog promoCodeDialog = new PromoCodeDialog(mCtx);
        // The dialog is built with the context stored in init.
        promoCodeDialog.show();
    }


}

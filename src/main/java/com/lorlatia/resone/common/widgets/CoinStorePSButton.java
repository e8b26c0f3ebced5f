/*
 * A PSButton that every constructor sets up with the cash-center selector as its background after
 * the superclass constructor runs.
 */
package com.lorlatia.resone.common.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.lorlatia.gtp.R;
import com.lorlatia.gtp.common.widgets.PSButton;

public class CoinStorePSButton extends PSButton {

    // Constructor
    public CoinStorePSButton(Context context) {
        super(context);
        init(context);
    }

    public CoinStorePSButton(Context context, AttributeSet attr) {
        super(context, attr);
        init(context);
    }

    public CoinStorePSButton(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        init(context);
    }

    /**
     * The override stores the context, makes the button its own touch listener and swaps in the
     * cash-center background, so PSButton's init body does not run through this call.
     */
    @Override
    protected void init(Context context) {

        // Save references
        mCtx = context;

        // Set touch listener
        this.setOnTouchListener(this);

        // Set up background
        this.setBackgroundResource(R.drawable.ui_button_cash_center_selector);
    }
}

/*
 * Concrete coin boost view that adds nothing to CashCenterCoinBoostBase. Its three constructors
 * match the standard Android view constructors and pass straight through, so inflation and binding
 * happen in the base.
 */
package com.lorlatia.gtp.common.cashcenter;

import android.content.Context;
import android.util.AttributeSet;

public class CashCenterCoinBoost extends CashCenterCoinBoostBase {

    public CashCenterCoinBoost(Context context) {
        super(context);
    }

    public CashCenterCoinBoost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CashCenterCoinBoost(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

package com.lorlatia.gtp.common.models;

import com.lorlatia.gtp.common.util.PropertySwitcherHelper;

/**
 * One amount of a dynamic triggered sale (the current, original or a bonus offering) in the
 * currency the server names.
 */
public class DTSOffering extends BoostPurchaseInfo
{
    public DTSOffering(long amount, String currency)
    {
        this.amount = amount;
        this.currency = currency;
    }

    public int getCurrencyResourceId()
    {
        // Only "coins" and "loyalty" have icons; any other currency returns 0, which is not a
        // valid resource ID.
        switch(getCurrency())
        {
            case "coins": return PropertySwitcherHelper.GetDrawableResourceID("ui_coin_icon");
            case "loyalty": return PropertySwitcherHelper.GetDrawableResourceID("ui_loyalty_icon");
        }

        return (0);
    }
}

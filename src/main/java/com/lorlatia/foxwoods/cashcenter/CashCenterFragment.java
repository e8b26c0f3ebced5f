/*
 * Customizes the shared cash center screen: offers scroll in one horizontal row, and bonus and
 * original-price labels get local text formats.
 */
package com.lorlatia.foxwoods.cashcenter;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.lorlatia.foxwoods.R;
import com.lorlatia.gtp.common.cashcenter.CashCenterBase;
import com.lorlatia.gtp.common.util.ConversionHelper;

public class CashCenterFragment extends CashCenterBase {

    @Override
    protected LinearLayoutManager getRecyclerLayoutManager(Context ctx)
    {
        return new LinearLayoutManager(ctx, LinearLayoutManager.HORIZONTAL, false);
    }

    @Override
    protected String getBonusPercentText(String sPercent) {
        // For input "25" the result is "25%", a newline, then "more"; the %% emits a literal
        // percent sign.
        return String.format("%s%%\nmore", sPercent);
    }

    @Override
    protected String getOriginalPriceText(String sOriginalPrice) {
        return String.format(mCtx.getString(R.string.was_x), ConversionHelper.formatAsCurrency(sOriginalPrice));
    }
}

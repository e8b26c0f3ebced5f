package com.lorlatia.resone.common.dialogs;

import android.content.Context;

import com.lorlatia.gtp.common.dialogs.CoinBoostDialogBase;
import com.lorlatia.gtp.common.models.CoinBoost;

/*
 * Pop up to display a coin boost to the user
 */
public class CoinBoostDialog extends CoinBoostDialogBase {


    //
    // Constructors
    //

    public CoinBoostDialog(Context context, CoinBoost boost) {
        // This only forwards to the base class and adds no fields or overrides.
        super(context, boost);
    }

}

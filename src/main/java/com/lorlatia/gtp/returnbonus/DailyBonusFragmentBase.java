package com.lorlatia.gtp.returnbonus;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.lorlatia.gtp.R;
import com.lorlatia.gtp.common.App;
import com.lorlatia.gtp.common.models.DailyBonus;

/**
 * Base fragment for daily bonus screens that inflates the results layout, binds ButterKnife fields
 * against it, and gives subclasses the activity context and the daily bonus model.
 */
public class DailyBonusFragmentBase extends Fragment {

    protected Context mCtx;
    /**
     * Read once when the fragment object is created, not on each view creation, so it holds
     * whatever the data manager returned at that moment.
     */
    protected DailyBonus mDailyBonus = App.getInstance().bbeClient.getAppDataManager().getDailyBonus();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(R.layout.fragment_daily_bonus_results, container, false);
        ButterKnife.bind(this, rootView);
        mCtx = getActivity();

        return rootView;
    }

}

/*
 * Callbacks the host activity implements to swap fragments and react to spin stages.
 */
package com.lorlatia.gtp.returnbonus;

import androidx.fragment.app.Fragment;

public interface ReturnBonusNavigationInterface {
    void loadFragment(Fragment fragment);
    void onSpinComplete();
    void onSpinResultsComplete();
    void onSpinAgain();
}

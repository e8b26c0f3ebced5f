/*
 * Empty fragment base; it adds nothing beyond Fragment itself.
 */
package com.lorlatia.gtp.returnbonus;

import androidx.fragment.app.Fragment;

public class ReturnBonusResultsFragmentBase extends Fragment {
}

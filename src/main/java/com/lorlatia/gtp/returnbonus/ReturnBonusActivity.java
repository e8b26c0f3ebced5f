/*
 * Hosts the return bonus flow in one fragment container: it starts on the spin fragment, switches
 * to the results fragment when a spin completes, then either returns to the lobby or asks the
 * server for a respin. A respin that completes after the activity's state has been saved is
 * deferred through mRespinPending and applied in onResume, because a fragment commit after state
 * saving throws.
 */
package com.lorlatia.gtp.returnbonus;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorlatia.foxwoods.returnbonus.ReturnBonusFragment;
import com.lorlatia.foxwoods.returnbonus.ReturnBonusResultsFragment;
import com.lorlatia.gtp.R;
import com.lorlatia.gtp.common.App;
import com.lorlatia.gtp.common.BBEGenericCallback;
import com.lorlatia.gtp.common.TrackedAppCompatActivity;
import com.lorlatia.gtp.common.util.MessageHelpers;
import com.lorlatia.gtp.lobby.LobbyActivity;

public class ReturnBonusActivity extends TrackedAppCompatActivity implements ReturnBonusNavigationInterface {

    private FragmentManager mFragmentManager;

    /**
     * Set when a respin completes while the fragment manager's state is saved; onResume consumes
     * and clears it.
     */
    private boolean mRespinPending;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_returnbonus);

        ButterKnife.bind(this);

        mFragmentManager = getSupportFragmentManager();

        App.getInstance().checkForNetworkConnection(true, false);

        // Runs only on first creation. On recreation the fragment restored by super.onCreate is
        // kept.
        if (savedInstanceState == null) {
            loadFragment(new ReturnBonusFragment());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // For example, if the respin response arrives while the app is in the background,
        // onComplete only sets the flag, and on return the spin fragment is loaded here exactly
        // once.
        if (mRespinPending) {
            mRespinPending = false;
            loadFragment(new ReturnBonusFragment());
        }

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    public void loadFragment(Fragment fragment) {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        // Replace drops whatever fragment is in the container, and nothing goes on the back stack,
        // so Back leaves the activity instead of stepping through earlier screens.
        transaction.replace(R.id.return_bonus_fragment_container, fragment);

        transaction.commit();
    }

    @Override
    public void onSpinComplete() {

        loadFragment(new ReturnBonusResultsFragment());
    }

    @Override
    public void onSpinResultsComplete() {
        // Clears the stored daily bonus by passing null before returning to the lobby.
        App.getInstance().bbeClient.getAppDataManager().updateDailyBonus(null);
        Intent intent = new Intent(this, LobbyActivity.class);
        // CLEAR_TOP brings an existing lobby instance forward and finishes the activities above it
        // in the task, this one included.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }

    @Override
    public void onSpinAgain() {

        App.getInstance().bbeClient.applyDBRespin(new BBEGenericCallback() {
            @Override
            public void onComplete() {
                // isStateSaved is true after onSaveInstanceState; committing the transaction then
                // would throw IllegalStateException.
                if (mFragmentManager.isStateSaved()) {
                    mRespinPending = true;
                } else {
                    loadFragment(new ReturnBonusFragment());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure only a toast is shown, and the current fragment stays in place.
                MessageHelpers.showToastMessage("Failed to respin");
            }
        });
    }

}

/*
 * Dialog that shows the reached level and, when closed, plays a click sound, then dismisses itself
 * if no games were unlocked or shows a new game otherwise.
 */
package com.lorlatia.foxwoods.common.dialogs;

import android.content.Context;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorlatia.foxwoods.R;
import com.lorlatia.gtp.common.App;
import com.lorlatia.gtp.common.dialogs.LevelUpDialogBase;
import com.lorlatia.gtp.common.models.LevelUp;

public class LevelUpDialog extends LevelUpDialogBase
{
    @BindView(R.id.level_up_new_level)
    protected TextView mNewLevel;

    public LevelUpDialog(Context context, String newLevel, LevelUp levelUpResponse, LevelUpDialogBase.InteractionListener interactionListener)
    {
        super(context, newLevel, levelUpResponse, interactionListener);
        // mNewLevel must already be bound when the base constructor returns, or this call fails
        // with a NullPointerException.
        mNewLevel.setText(newLevel);
    }

    @OnClick(R.id.dialog_close_button)
    protected void onClose()
    {
        App.getInstance().gameSound.playClick();
        int numGames = mUnlockedGames.size();
        // With an empty mUnlockedGames list the dialog just closes.
        if(numGames == 0) dismissDialog(); else showNewGame();
    }
}

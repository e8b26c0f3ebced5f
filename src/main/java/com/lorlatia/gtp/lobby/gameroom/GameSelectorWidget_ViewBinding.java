/*
 * Attaches mGamesRecyclerView from the view with the recycler id on construction; unbind clears
 * both the field and the target, so a second unbind throws IllegalStateException.
 */
package com.lorlatia.gtp.lobby.gameroom;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlatia.gtp.R;

public class GameSelectorWidget_ViewBinding implements Unbinder {
    private GameSelectorWidget target;

    public GameSelectorWidget_ViewBinding(GameSelectorWidget target) {
        this(target, target);
    }

    public GameSelectorWidget_ViewBinding(GameSelectorWidget target, View source) {
        this.target = target;

        // Throws if the view is missing or has another type.
        target.mGamesRecyclerView = Utils.findRequiredViewAsType(source, R.id.game_selector_recycler_view, "field 'mGamesRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        GameSelectorWidget target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mGamesRecyclerView = null;
    }
}

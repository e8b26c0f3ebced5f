/*
 * A bare Dialog subclass whose constructor only passes the context to Dialog, with no layout or
 * views of its own.
 */
package com.lorlatia.gtp.leaderboards;

import android.app.Dialog;
import android.content.Context;

public class LeaderboardResultsXPDialog extends Dialog {

  public interface InteractionListener {
    void onClose();
  }

  public LeaderboardResultsXPDialog(Context ctx,
      final InteractionListener interactionListener) {
    super(ctx);
  }
}

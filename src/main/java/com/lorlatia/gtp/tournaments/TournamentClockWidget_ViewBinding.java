/*
 * Binds the clock widget's countdown view, header and three text labels by id, checking each
 * view's type against its field. The one-argument constructor uses the widget as the search root.
 * unbind nulls all five fields and may run only once; a second call throws because the target is
 * cleared first.
 */
package com.lorlatia.gtp.tournaments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlatia.gtp.R;
import com.lorlatia.gtp.common.widgets.CountdownTextView;

public class TournamentClockWidget_ViewBinding implements Unbinder {
  private TournamentClockWidget target;

  public TournamentClockWidget_ViewBinding(TournamentClockWidget target) {
    this(target, target);
  }

  public TournamentClockWidget_ViewBinding(TournamentClockWidget target, View source) {
    this.target = target;

    // The field must be a CountdownTextView, since the widget calls its countdown, pause and
    // seconds-left methods.
    target.mCountdownText = Utils.findRequiredViewAsType(source, R.id.tournament_clock_countdown, "field 'mCountdownText'", CountdownTextView.class);
    target.mHeaderText = Utils.findRequiredViewAsType(source, R.id.tournament_clock_header, "field 'mHeaderText'", TextView.class);
    target.mHText = Utils.findRequiredViewAsType(source, R.id.h_text, "field 'mHText'", TextView.class);
    target.mMText = Utils.findRequiredViewAsType(source, R.id.m_text, "field 'mMText'", TextView.class);
    target.mSText = Utils.findRequiredViewAsType(source, R.id.s_text, "field 'mSText'", TextView.class);
  }

  @Override
  public void unbind() {
    TournamentClockWidget target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCountdownText = null;
    target.mHeaderText = null;
    target.mHText = null;
    target.mMText = null;
    target.mSText = null;
  }
}

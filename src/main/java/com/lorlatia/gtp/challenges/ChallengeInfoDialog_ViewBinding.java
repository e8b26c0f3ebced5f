/*
 * Binds ChallengeInfoDialog's views for ButterKnife. The constructor finds each required view by
 * id in a source view, casts it and assigns it to the dialog's protected fields, then routes close
 * button clicks to closeChallengeDialog. unbind reverses this: it nulls the fields and detaches
 * the click listener, and it may be called only once.
 */
package com.lorlatia.gtp.challenges;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorlatia.gtp.R;
import com.lorlatia.gtp.common.widgets.TopBarTooltip;

public class ChallengeInfoDialog_ViewBinding implements Unbinder {
  private ChallengeInfoDialog target;

  private View closeButton;

  public ChallengeInfoDialog_ViewBinding(ChallengeInfoDialog target) {
    // Uses the dialog window's decor view as the source, so the content view must already be set.
    // Otherwise the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public ChallengeInfoDialog_ViewBinding(final ChallengeInfoDialog target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has a different type. The quoted field
    // name is used in that error message.
    target.challengesContainer = Utils.findRequiredViewAsType(source, R.id.challenge_tiles, "field 'challengesContainer'", ConstraintLayout.class);
    target.challengesInfoContainer = Utils.findRequiredViewAsType(source, R.id.challenge_info, "field 'challengesInfoContainer'", ConstraintLayout.class);
    target.spinDescription = Utils.findRequiredViewAsType(source, R.id.spin_description, "field 'spinDescription'", TextView.class);
    target.collectDescription = Utils.findRequiredViewAsType(source, R.id.collect_description, "field 'collectDescription'", TextView.class);
    target.challengeInfoTooltip = Utils.findRequiredViewAsType(source, R.id.challenge_info_dialog_tooltip, "field 'challengeInfoTooltip'", TopBarTooltip.class);
    target.challengeInfoBackground = Utils.findRequiredViewAsType(source, R.id.challenge_dialog_background, "field 'challengeInfoBackground'", ImageView.class);
    target.challengeOne = Utils.findRequiredViewAsType(source, R.id.challenge_one, "field 'challengeOne'", ChallengeInfoCard.class);
    target.challengeTwo = Utils.findRequiredViewAsType(source, R.id.challenge_two, "field 'challengeTwo'", ChallengeInfoCard.class);
    target.challengeThree = Utils.findRequiredViewAsType(source, R.id.challenge_three, "field 'challengeThree'", ChallengeInfoCard.class);
    target.infoTitle = Utils.findRequiredViewAsType(source, R.id.dialog_challenge_info_title, "field 'infoTitle'", TextView.class);
    target.infoButton = Utils.findRequiredViewAsType(source, R.id.challenge_info_button, "field 'infoButton'", ConstraintLayout.class);
    // The close button is kept in a field only so unbind can remove its listener later.
    closeButton = Utils.findRequiredView(source, R.id.challenge_info_close_button, "method 'closeChallengeDialog'");
    // DebouncingOnClickListener ignores further clicks until its reset runs on the main thread, so
    // a rapid double tap calls closeChallengeDialog once.
    closeButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeChallengeDialog();
      }
    });
  }

  @Override
  public void unbind() {
    // target is nulled before the fields are cleared, so a second unbind call throws
    // IllegalStateException instead of clearing twice.
    ChallengeInfoDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the dialog's references to its views.
    target.challengesContainer = null;
    target.challengesInfoContainer = null;
    target.spinDescription = null;
    target.collectDescription = null;
    target.challengeInfoTooltip = null;
    target.challengeInfoBackground = null;
    target.challengeOne = null;
    target.challengeTwo = null;
    target.challengeThree = null;
    target.infoTitle = null;
    target.infoButton = null;

    // Removing the listener stops the button from holding the anonymous listener, which references
    // the dialog.
    closeButton.setOnClickListener(null);
    closeButton = null;
  }
}

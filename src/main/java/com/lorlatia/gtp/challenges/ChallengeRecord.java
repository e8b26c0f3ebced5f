/*
 * Compound layout that inflates view_challenge_record into itself and gives its image a
 * frame-animation background, which startRecordAnimation plays. Each of the three constructors
 * runs init, so the view is set up the same way from code or from XML.
 */
package com.lorlatia.gtp.challenges;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.ButterKnife;

import com.lorlatia.gtp.R;

public class ChallengeRecord extends ConstraintLayout {

  private Context mCtx;
  private ImageView record;

  public ChallengeRecord(Context context) {
    super(context);
    init(context);
  }

  public ChallengeRecord(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public ChallengeRecord(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  private void init(Context context) {
    mCtx = context;
    LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View view = inflater.inflate(R.layout.view_challenge_record, this, true);
    ButterKnife.bind(this, view);

    // The background is set here so that startRecordAnimation can cast it to AnimationDrawable.
    // That cast holds only while nothing replaces this background.
    record = findViewById(R.id.record_image);
    record.setBackgroundResource(R.drawable.challenge_collect_animation);
  }

  public void startRecordAnimation() {
    AnimationDrawable recordAnimation = (AnimationDrawable) record.getBackground();
    recordAnimation.start();
  }
}

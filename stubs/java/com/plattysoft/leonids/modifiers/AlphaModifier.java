// Stand-in for the Leonids particle library's AlphaModifier, which no registry here serves: moves a
// particle's alpha (0-255) from initialValue to finalValue between startMillis and endMillis of its life.
package com.plattysoft.leonids.modifiers;

import android.view.View;

public class AlphaModifier {
    private final int mInitialValue;
    private final int mFinalValue;
    private final long mStartTime;
    private final long mEndTime;

    public AlphaModifier(int initialValue, int finalValue, long startMillis, long endMillis) {
        mInitialValue = initialValue;
        mFinalValue = finalValue;
        mStartTime = startMillis;
        mEndTime = endMillis;
    }

    /** Sets the particle view's alpha for the given age in milliseconds. */
    public void apply(View particle, long age) {
        if (age < mStartTime || age > mEndTime) {
            return;
        }
        float fraction = mEndTime == mStartTime ? 1f : (float) (age - mStartTime) / (mEndTime - mStartTime);
        particle.setAlpha((mInitialValue + (mFinalValue - mInitialValue) * fraction) / 255f);
    }
}

// Stand-in for androidx.constraintlayout.widget.ConstraintSet (androidx constraintlayout, not
// served here). Copies the constraints of a ConstraintLayout's children (clone), changes them
// (connect) and puts them back on the children (applyTo), which lays the layout out again.
package androidx.constraintlayout.widget;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class ConstraintSet {

    public static final int UNSET = ConstraintLayout.LayoutParams.UNSET;
    public static final int PARENT_ID = ConstraintLayout.LayoutParams.PARENT_ID;
    public static final int MATCH_CONSTRAINT = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT;
    public static final int WRAP_CONTENT = ConstraintLayout.LayoutParams.WRAP_CONTENT;
    public static final int MATCH_PARENT = ConstraintLayout.LayoutParams.MATCH_PARENT;
    public static final int LEFT = 1;
    public static final int RIGHT = 2;
    public static final int TOP = 3;
    public static final int BOTTOM = 4;
    public static final int BASELINE = 5;
    public static final int START = 6;
    public static final int END = 7;

    private final Map<Integer, ConstraintLayout.LayoutParams> mConstraints = new HashMap<>();

    /**
     * Copies only each child's LayoutParams; the real ConstraintSet also records view properties
     * such as visibility, alpha and transforms and writes them back in applyTo, which this stub
     * never does.
     */
    public void clone(ConstraintLayout constraintLayout) {
        mConstraints.clear();
        for (int i = 0; i < constraintLayout.getChildCount(); i++) {
            View child = constraintLayout.getChildAt(i);
            int id = child.getId();
            if (id == View.NO_ID) {
                throw new RuntimeException("All children of ConstraintLayout must have ids to use ConstraintSet");
            }
            mConstraints.put(id, new ConstraintLayout.LayoutParams((ConstraintLayout.LayoutParams) child.getLayoutParams()));
        }
    }

    private ConstraintLayout.LayoutParams get(int id) {
        ConstraintLayout.LayoutParams lp = mConstraints.get(id);
        if (lp == null) {
            lp = new ConstraintLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
            mConstraints.put(id, lp);
        }
        return lp;
    }

    public void connect(int startID, int startSide, int endID, int endSide) {
        connect(startID, startSide, endID, endSide, -1);
    }

    public void connect(int startID, int startSide, int endID, int endSide, int margin) {
        ConstraintLayout.LayoutParams c = get(startID);
        switch (startSide) {
            case LEFT:
                if (endSide == LEFT) { c.leftToLeft = endID; c.leftToRight = UNSET; }
                else if (endSide == RIGHT) { c.leftToRight = endID; c.leftToLeft = UNSET; }
                else throw badSides(startSide, endSide);
                // A negative margin is skipped, so the four-argument form leaves margins as they
                // were; the real five-argument connect stores whatever margin it is given,
                // negative values included.
                if (margin >= 0) c.leftMargin = margin;
                break;
            case RIGHT:
                if (endSide == LEFT) { c.rightToLeft = endID; c.rightToRight = UNSET; }
                else if (endSide == RIGHT) { c.rightToRight = endID; c.rightToLeft = UNSET; }
                else throw badSides(startSide, endSide);
                if (margin >= 0) c.rightMargin = margin;
                break;
            case TOP:
                if (endSide == TOP) { c.topToTop = endID; c.topToBottom = UNSET; c.baselineToBaseline = UNSET; }
                else if (endSide == BOTTOM) { c.topToBottom = endID; c.topToTop = UNSET; c.baselineToBaseline = UNSET; }
                else throw badSides(startSide, endSide);
                if (margin >= 0) c.topMargin = margin;
                break;
            case BOTTOM:
                if (endSide == BOTTOM) { c.bottomToBottom = endID; c.bottomToTop = UNSET; c.baselineToBaseline = UNSET; }
                else if (endSide == TOP) { c.bottomToTop = endID; c.bottomToBottom = UNSET; c.baselineToBaseline = UNSET; }
                else throw badSides(startSide, endSide);
                if (margin >= 0) c.bottomMargin = margin;
                break;
            case BASELINE:
                if (endSide != BASELINE) throw badSides(startSide, endSide);
                c.baselineToBaseline = endID;
                c.topToTop = c.topToBottom = c.bottomToTop = c.bottomToBottom = UNSET;
                break;
            case START:
                if (endSide == START) { c.startToStart = endID; c.startToEnd = UNSET; }
                else if (endSide == END) { c.startToEnd = endID; c.startToStart = UNSET; }
                else throw badSides(startSide, endSide);
                if (margin >= 0) c.setMarginStart(margin);
                break;
            case END:
                if (endSide == END) { c.endToEnd = endID; c.endToStart = UNSET; }
                else if (endSide == START) { c.endToStart = endID; c.endToEnd = UNSET; }
                else throw badSides(startSide, endSide);
                if (margin >= 0) c.setMarginEnd(margin);
                break;
            default:
                throw badSides(startSide, endSide);
        }
    }

    private static IllegalArgumentException badSides(int startSide, int endSide) {
        return new IllegalArgumentException("Cannot connect side " + startSide + " to side " + endSide);
    }

    public void applyTo(ConstraintLayout constraintLayout) {
        for (int i = 0; i < constraintLayout.getChildCount(); i++) {
            View child = constraintLayout.getChildAt(i);
            ConstraintLayout.LayoutParams c = mConstraints.get(child.getId());
            if (c != null) child.setLayoutParams(new ConstraintLayout.LayoutParams(c));
        }
        constraintLayout.requestLayout();
    }
}

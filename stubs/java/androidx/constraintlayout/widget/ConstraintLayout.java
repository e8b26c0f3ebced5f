// Stand-in for androidx.constraintlayout.widget.ConstraintLayout (androidx constraintlayout, not
// served here). A framework ViewGroup that places each child from its constraints: the
// layout_constraint{Left,Right,Top,Bottom,Start,End}_to{...}Of anchors to the parent or a sibling
// (read from the XML attributes by name, or set on LayoutParams / through ConstraintSet),
// margins, horizontal / vertical bias, 0dp (match constraint) sizes, dimension ratio and
// baseline alignment. A child constrained on both sides is centred by its bias; an unconstrained
// child sits at the top left. Chains, barriers and guidelines are not modelled. Usable from XML.
package androidx.constraintlayout.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Places children by resolving each one's horizontal and then vertical constraints recursively
 * against the parent and its siblings, not with androidx's constraint solver, and measures
 * children before the positions are resolved.
 */
public class ConstraintLayout extends ViewGroup {

    public ConstraintLayout(Context context) {
        super(context);
    }

    public ConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public static class LayoutParams extends MarginLayoutParams {
        public static final int MATCH_CONSTRAINT = 0;
        public static final int PARENT_ID = 0;
        public static final int UNSET = -1;
        public static final int HORIZONTAL = 0;
        public static final int VERTICAL = 1;
        public static final int LEFT = 1;
        public static final int RIGHT = 2;
        public static final int TOP = 3;
        public static final int BOTTOM = 4;
        public static final int BASELINE = 5;
        public static final int START = 6;
        public static final int END = 7;

        public int leftToLeft = UNSET;
        public int leftToRight = UNSET;
        public int rightToLeft = UNSET;
        public int rightToRight = UNSET;
        public int topToTop = UNSET;
        public int topToBottom = UNSET;
        public int bottomToTop = UNSET;
        public int bottomToBottom = UNSET;
        public int baselineToBaseline = UNSET;
        public int startToEnd = UNSET;
        public int startToStart = UNSET;
        public int endToStart = UNSET;
        public int endToEnd = UNSET;
        public float horizontalBias = 0.5f;
        public float verticalBias = 0.5f;
        public String dimensionRatio = null;
        public boolean constrainedWidth = false;
        public boolean constrainedHeight = false;

        // resolved by the last measure pass
        int mLeft, mTop;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public LayoutParams(LayoutParams source) {
            super(source);
            leftToLeft = source.leftToLeft;
            leftToRight = source.leftToRight;
            rightToLeft = source.rightToLeft;
            rightToRight = source.rightToRight;
            topToTop = source.topToTop;
            topToBottom = source.topToBottom;
            bottomToTop = source.bottomToTop;
            bottomToBottom = source.bottomToBottom;
            baselineToBaseline = source.baselineToBaseline;
            startToEnd = source.startToEnd;
            startToStart = source.startToStart;
            endToStart = source.endToStart;
            endToEnd = source.endToEnd;
            horizontalBias = source.horizontalBias;
            verticalBias = source.verticalBias;
            dimensionRatio = source.dimensionRatio;
            constrainedWidth = source.constrainedWidth;
            constrainedHeight = source.constrainedHeight;
        }

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            if (attrs == null) return;
            // Only the names in this switch are read; androidx also reads attributes such as
            // layout_constraintWidth_percent, layout_constraintWidth_min,
            // layout_constraintWidth_max and layout_constraintWidth_default, which have no effect
            // here.
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                String name = attrs.getAttributeName(i);
                if (name == null || !name.startsWith("layout_constrain")) continue;
                switch (name) {
                    case "layout_constraintLeft_toLeftOf": leftToLeft = idValue(attrs, i); break;
                    case "layout_constraintLeft_toRightOf": leftToRight = idValue(attrs, i); break;
                    case "layout_constraintRight_toLeftOf": rightToLeft = idValue(attrs, i); break;
                    case "layout_constraintRight_toRightOf": rightToRight = idValue(attrs, i); break;
                    case "layout_constraintTop_toTopOf": topToTop = idValue(attrs, i); break;
                    case "layout_constraintTop_toBottomOf": topToBottom = idValue(attrs, i); break;
                    case "layout_constraintBottom_toTopOf": bottomToTop = idValue(attrs, i); break;
                    case "layout_constraintBottom_toBottomOf": bottomToBottom = idValue(attrs, i); break;
                    case "layout_constraintBaseline_toBaselineOf": baselineToBaseline = idValue(attrs, i); break;
                    case "layout_constraintStart_toEndOf": startToEnd = idValue(attrs, i); break;
                    case "layout_constraintStart_toStartOf": startToStart = idValue(attrs, i); break;
                    case "layout_constraintEnd_toStartOf": endToStart = idValue(attrs, i); break;
                    case "layout_constraintEnd_toEndOf": endToEnd = idValue(attrs, i); break;
                    case "layout_constraintHorizontal_bias": horizontalBias = floatValue(attrs, i, 0.5f); break;
                    case "layout_constraintVertical_bias": verticalBias = floatValue(attrs, i, 0.5f); break;
                    case "layout_constraintDimensionRatio": dimensionRatio = attrs.getAttributeValue(i); break;
                    case "layout_constrainedWidth": constrainedWidth = attrs.getAttributeBooleanValue(i, false); break;
                    case "layout_constrainedHeight": constrainedHeight = attrs.getAttributeBooleanValue(i, false); break;
                    default: break;
                }
            }
        }

        private static int idValue(AttributeSet attrs, int i) {
            int ref = attrs.getAttributeResourceValue(i, 0);
            if (ref != 0) return ref;
            String v = attrs.getAttributeValue(i);
            if (v == null || v.equals("parent")) return PARENT_ID;
            try {
                return Integer.decode(v);
            } catch (NumberFormatException e) {
                return UNSET;
            }
        }

        private static float floatValue(AttributeSet attrs, int i, float def) {
            try {
                return Float.parseFloat(attrs.getAttributeValue(i));
            } catch (RuntimeException e) {
                return attrs.getAttributeFloatValue(i, def);
            }
        }
    }

    // ---- solving ---------------------------------------------------------------------------

    private static final class Node {
        View view;
        LayoutParams lp;
        boolean gone;
        int mw, mh;           // measured size
        int left, top, width, height;
        int hState, vState;   // 0 unresolved, 1 resolving, 2 resolved
        float ratio;          // width / height, 0 if none
        char ratioSide;       // 'W', 'H' or 0
    }

    private static final Object PARENT = new Object();
    private final ArrayList<Node> mNodes = new ArrayList<>();
    private final SparseArray<Node> mNodesById = new SparseArray<>();
    private final SparseArray<Boolean> mParentNameCache = new SparseArray<>();
    private int mSolveW, mSolveH;

    /**
     * Here an id whose resource entry name is "parent" also counts as the parent, looked up once
     * per id and cached; androidx reaches the parent only through the attribute's enum value 0.
     */
    private Object target(int id) {
        if (id == LayoutParams.UNSET) return null;
        if (id == LayoutParams.PARENT_ID || id == getId()) return PARENT;
        Node n = mNodesById.get(id);
        if (n != null) return n;
        Boolean isParent = mParentNameCache.get(id);
        if (isParent == null) {
            try {
                isParent = "parent".equals(getResources().getResourceEntryName(id));
            } catch (Resources.NotFoundException e) {
                isParent = false;
            }
            mParentNameCache.put(id, isParent);
        }
        return isParent ? PARENT : null;
    }

    private static int childSpec(int dim, int avail, int parentMode, int margins) {
        int size = Math.max(0, avail - margins);
        if (dim > 0) return MeasureSpec.makeMeasureSpec(dim, MeasureSpec.EXACTLY);
        if (parentMode == MeasureSpec.UNSPECIFIED) return MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        if (dim == ViewGroup.LayoutParams.MATCH_PARENT) return MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        return MeasureSpec.makeMeasureSpec(size, MeasureSpec.AT_MOST);
    }

    private static void parseRatio(Node n) {
        n.ratio = 0;
        n.ratioSide = 0;
        String r = n.lp.dimensionRatio;
        if (r == null || r.isEmpty()) return;
        try {
            int comma = r.indexOf(',');
            if (comma > 0) {
                n.ratioSide = Character.toUpperCase(r.charAt(0));
                r = r.substring(comma + 1);
            }
            int colon = r.indexOf(':');
            float ratio = colon > 0
                    ? Float.parseFloat(r.substring(0, colon)) / Float.parseFloat(r.substring(colon + 1))
                    : Float.parseFloat(r);
            if (ratio > 0 && !Float.isInfinite(ratio)) n.ratio = ratio;
        } catch (RuntimeException ignored) {
            n.ratio = 0;
        }
    }

    private boolean widthFromRatio(Node n) {
        return n.ratio > 0 && n.lp.width == LayoutParams.MATCH_CONSTRAINT
                && (n.lp.height != LayoutParams.MATCH_CONSTRAINT || n.ratioSide == 'W');
    }

    private boolean heightFromRatio(Node n) {
        return n.ratio > 0 && n.lp.height == LayoutParams.MATCH_CONSTRAINT && !widthFromRatio(n);
    }

    /**
     * Start and end anchors are always placed on the left and right edges and the horizontal bias
     * is never flipped; androidx swaps them, and uses 1 minus the bias, when the layout direction
     * is right-to-left.
     */
    private int leftTargetId(LayoutParams lp, boolean[] toEnd) {
        if (lp.startToEnd != LayoutParams.UNSET) { toEnd[0] = true; return lp.startToEnd; }
        if (lp.startToStart != LayoutParams.UNSET) { toEnd[0] = false; return lp.startToStart; }
        if (lp.leftToRight != LayoutParams.UNSET) { toEnd[0] = true; return lp.leftToRight; }
        toEnd[0] = false;
        return lp.leftToLeft;
    }

    private int rightTargetId(LayoutParams lp, boolean[] toEnd) {
        if (lp.endToEnd != LayoutParams.UNSET) { toEnd[0] = true; return lp.endToEnd; }
        if (lp.endToStart != LayoutParams.UNSET) { toEnd[0] = false; return lp.endToStart; }
        if (lp.rightToRight != LayoutParams.UNSET) { toEnd[0] = true; return lp.rightToRight; }
        toEnd[0] = false;
        return lp.rightToLeft;
    }

    /** x of the given edge of a target (parent or sibling), or null if unknown or in a cycle. */
    private Integer anchorX(Object t, boolean endEdge) {
        if (t == null) return null;
        if (t == PARENT) return endEdge ? mSolveW - getPaddingRight() : getPaddingLeft();
        Node n = (Node) t;
        if (n.hState == 1) return null;
        resolveH(n);
        return endEdge ? n.left + n.width : n.left;
    }

    private Integer anchorY(Object t, boolean endEdge) {
        if (t == null) return null;
        if (t == PARENT) return endEdge ? mSolveH - getPaddingBottom() : getPaddingTop();
        Node n = (Node) t;
        if (n.vState == 1) return null;
        resolveV(n);
        return endEdge ? n.top + n.height : n.top;
    }

    private void resolveH(Node n) {
        if (n.hState == 2) return;
        n.hState = 1;
        LayoutParams lp = n.lp;
        boolean[] edge = new boolean[1];
        int mStart = n.gone ? 0 : lp.getMarginStart();
        int mEnd = n.gone ? 0 : lp.getMarginEnd();
        Integer a = anchorX(target(leftTargetId(lp, edge)), edge[0]);
        Integer start = a != null ? a + mStart : null;
        a = anchorX(target(rightTargetId(lp, edge)), edge[0]);
        Integer end = a != null ? a - mEnd : null;
        int size;
        int left;
        // A gone child here keeps only zero size at its anchored spot, and views anchored to it
        // keep their usual margins; androidx uses layout_goneMargin* on those views when it is
        // set.
        if (n.gone) {
            size = 0;
        } else if (lp.width == ViewGroup.LayoutParams.MATCH_PARENT) {
            size = Math.max(0, mSolveW - getPaddingLeft() - getPaddingRight() - mStart - mEnd);
            start = getPaddingLeft() + mStart;
            end = start + size;
        } else if (widthFromRatio(n)) {
            size = Math.round(n.mh * n.ratio);
        } else if (lp.width == LayoutParams.MATCH_CONSTRAINT && start != null && end != null) {
            size = Math.max(0, end - start);
        } else {
            size = n.mw;
            if (lp.constrainedWidth && start != null && end != null) size = Math.min(size, Math.max(0, end - start));
        }
        if (start != null && end != null) {
            left = start + Math.round((end - start - size) * lp.horizontalBias);
        } else if (start != null) {
            left = start;
        } else if (end != null) {
            left = end - size;
        } else {
            left = getPaddingLeft();
        }
        n.left = left;
        n.width = size;
        n.hState = 2;
    }

    private void resolveV(Node n) {
        if (n.vState == 2) return;
        n.vState = 1;
        LayoutParams lp = n.lp;
        int mTop = n.gone ? 0 : lp.topMargin;
        int mBottom = n.gone ? 0 : lp.bottomMargin;
        int size;
        if (n.gone) {
            size = 0;
        } else if (heightFromRatio(n)) {
            size = Math.round(n.width / n.ratio);
        } else {
            size = n.mh;
        }
        Object baseT = target(lp.baselineToBaseline);
        if (baseT instanceof Node && !n.gone && ((Node) baseT).vState != 1) {
            Node t = (Node) baseT;
            resolveV(t);
            int tb = t.view.getBaseline();
            int cb = n.view.getBaseline();
            n.top = t.top + (tb >= 0 && cb >= 0 ? tb - cb : 0);
            n.height = size;
            n.vState = 2;
            return;
        }
        Integer a;
        Integer start = null;
        Integer end = null;
        if (lp.topToBottom != LayoutParams.UNSET) a = anchorY(target(lp.topToBottom), true);
        else a = anchorY(target(lp.topToTop), false);
        if (a != null) start = a + mTop;
        if (lp.bottomToTop != LayoutParams.UNSET) a = anchorY(target(lp.bottomToTop), false);
        else a = anchorY(target(lp.bottomToBottom), true);
        if (a != null) end = a - mBottom;
        if (!n.gone) {
            if (lp.height == ViewGroup.LayoutParams.MATCH_PARENT) {
                size = Math.max(0, mSolveH - getPaddingTop() - getPaddingBottom() - mTop - mBottom);
                start = getPaddingTop() + mTop;
                end = start + size;
            } else if (lp.height == LayoutParams.MATCH_CONSTRAINT && !heightFromRatio(n) && start != null && end != null) {
                size = Math.max(0, end - start);
            } else if (lp.constrainedHeight && start != null && end != null) {
                size = Math.min(size, Math.max(0, end - start));
            }
        }
        int top;
        if (start != null && end != null) {
            top = start + Math.round((end - start - size) * lp.verticalBias);
        } else if (start != null) {
            top = start;
        } else if (end != null) {
            top = end - size;
        } else {
            top = getPaddingTop();
        }
        n.top = top;
        n.height = size;
        n.vState = 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mNodes.clear();
        mNodesById.clear();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            Node n = new Node();
            n.view = child;
            n.lp = (LayoutParams) child.getLayoutParams();
            n.gone = child.getVisibility() == GONE;
            parseRatio(n);
            mNodes.add(n);
            if (child.getId() != View.NO_ID) mNodesById.put(child.getId(), n);
        }
        int wMode = MeasureSpec.getMode(widthMeasureSpec), wSize = MeasureSpec.getSize(widthMeasureSpec);
        int hMode = MeasureSpec.getMode(heightMeasureSpec), hSize = MeasureSpec.getSize(heightMeasureSpec);
        int padW = getPaddingLeft() + getPaddingRight();
        int padH = getPaddingTop() + getPaddingBottom();

        int childWMode = wMode == MeasureSpec.UNSPECIFIED ? MeasureSpec.UNSPECIFIED : MeasureSpec.AT_MOST;
        int childHMode = hMode == MeasureSpec.UNSPECIFIED ? MeasureSpec.UNSPECIFIED : MeasureSpec.AT_MOST;
        int availW = wMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE / 4 : wSize;
        int availH = hMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE / 4 : hSize;
        int w = wSize;
        int h = hSize;
        if (wMode != MeasureSpec.EXACTLY || hMode != MeasureSpec.EXACTLY) {
            // wrap_content: first measure the children in the space offered, then start from the
            // largest child (with its margins); a match_parent child counts with its content's size,
            // as in a FrameLayout.
            solveFor(availW, availH, availW, availH, childWMode, childHMode);
            int maxW = 0, maxH = 0;
            for (Node n : mNodes) {
                if (n.gone) continue;
                maxW = Math.max(maxW, n.mw + n.lp.getMarginStart() + n.lp.getMarginEnd());
                maxH = Math.max(maxH, n.mh + n.lp.topMargin + n.lp.bottomMargin);
            }
            if (wMode != MeasureSpec.EXACTLY) w = wMode == MeasureSpec.AT_MOST ? Math.min(maxW + padW, wSize) : maxW + padW;
            if (hMode != MeasureSpec.EXACTLY) h = hMode == MeasureSpec.AT_MOST ? Math.min(maxH + padH, hSize) : maxH + padH;
        }
        // Children measure against the space the parent offers; the layout is then solved for
        // the size this layout takes, grown once for wrap_content if the content needs more.
        solveFor(wMode == MeasureSpec.EXACTLY ? w : availW, hMode == MeasureSpec.EXACTLY ? h : availH,
                w, h, childWMode, childHMode);
        if (wMode != MeasureSpec.EXACTLY || hMode != MeasureSpec.EXACTLY) {
            int needW = w, needH = h;
            for (Node n : mNodes) {
                if (n.gone) continue;
                needW = Math.max(needW, n.left + n.width + n.lp.getMarginEnd() + getPaddingRight());
                needH = Math.max(needH, n.top + n.height + n.lp.bottomMargin + getPaddingBottom());
            }
            if (wMode == MeasureSpec.AT_MOST) needW = Math.min(needW, wSize);
            if (hMode == MeasureSpec.AT_MOST) needH = Math.min(needH, hSize);
            if (wMode == MeasureSpec.EXACTLY) needW = w;
            if (hMode == MeasureSpec.EXACTLY) needH = h;
            if (needW != w || needH != h) {
                w = needW;
                h = needH;
                solveFor(wMode == MeasureSpec.EXACTLY ? w : availW, hMode == MeasureSpec.EXACTLY ? h : availH,
                        w, h, childWMode, childHMode);
            }
        }
        for (Node n : mNodes) {
            n.lp.mLeft = n.left;
            n.lp.mTop = n.top;
            if (n.gone) continue;
            if (n.view.getMeasuredWidth() != n.width || n.view.getMeasuredHeight() != n.height) {
                n.view.measure(MeasureSpec.makeMeasureSpec(n.width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(n.height, MeasureSpec.EXACTLY));
            }
        }
        // Only the View minimum size applies here; androidx's ConstraintLayout also honours
        // android:maxWidth and android:maxHeight.
        setMeasuredDimension(Math.max(w, getSuggestedMinimumWidth()), Math.max(h, getSuggestedMinimumHeight()));
    }

    /** Measures the children against (measureW, measureH) and solves positions for (w, h). */
    private void solveFor(int measureW, int measureH, int w, int h, int childWMode, int childHMode) {
        int availW = measureW - getPaddingLeft() - getPaddingRight();
        int availH = measureH - getPaddingTop() - getPaddingBottom();
        mSolveW = w;
        mSolveH = h;
        for (Node n : mNodes) {
            n.hState = 0;
            n.vState = 0;
            if (n.gone) continue;
            LayoutParams lp = n.lp;
            int ws = lp.width == ViewGroup.LayoutParams.MATCH_PARENT
                    ? MeasureSpec.makeMeasureSpec(Math.max(0, w - getPaddingLeft() - getPaddingRight()
                    - lp.getMarginStart() - lp.getMarginEnd()), MeasureSpec.EXACTLY)
                    : childSpec(lp.width, availW, childWMode, lp.getMarginStart() + lp.getMarginEnd());
            int hs = lp.height == ViewGroup.LayoutParams.MATCH_PARENT
                    ? MeasureSpec.makeMeasureSpec(Math.max(0, h - getPaddingTop() - getPaddingBottom()
                    - lp.topMargin - lp.bottomMargin), MeasureSpec.EXACTLY)
                    : childSpec(lp.height, availH, childHMode, lp.topMargin + lp.bottomMargin);
            n.view.measure(ws, hs);
            n.mw = n.view.getMeasuredWidth();
            n.mh = n.view.getMeasuredHeight();
        }
        for (Node n : mNodes) resolveH(n);
        for (Node n : mNodes) {
            if (n.gone || n.width == n.mw) continue;
            LayoutParams lp = n.lp;
            int hs = lp.height == ViewGroup.LayoutParams.MATCH_PARENT
                    ? MeasureSpec.makeMeasureSpec(Math.max(0, h - getPaddingTop() - getPaddingBottom()
                    - lp.topMargin - lp.bottomMargin), MeasureSpec.EXACTLY)
                    : childSpec(lp.height, availH, childHMode, lp.topMargin + lp.bottomMargin);
            n.view.measure(MeasureSpec.makeMeasureSpec(n.width, MeasureSpec.EXACTLY), hs);
            n.mh = n.view.getMeasuredHeight();
        }
        for (Node n : mNodes) resolveV(n);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            child.layout(lp.mLeft, lp.mTop, lp.mLeft + child.getMeasuredWidth(), lp.mTop + child.getMeasuredHeight());
        }
    }

    @Override
    public boolean shouldDelayChildPressedState() {
        return false;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        if (p instanceof LayoutParams) return new LayoutParams((LayoutParams) p);
        return new LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }
}

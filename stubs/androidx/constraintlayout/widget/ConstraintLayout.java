// Stand-in for androidx.constraintlayout.widget.ConstraintLayout (AndroidX ConstraintLayout):
// places each child by its layout_constraint{Left,Right,Start,End,Top,Bottom}_to{..}Of
// anchors (parent or a sibling id) with margins and bias, 0dp for "match constraint", and a
// dimension ratio ("h,1:1", "w,16:9" or "1:1"). Chains and barriers are not supported: a child
// is centred between its two anchors. Attributes are declared in res/values/attrs_base.xml.
package androidx.constraintlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class ConstraintLayout extends ViewGroup {
    private int[] lefts = new int[0];
    private int[] tops = new int[0];

    public ConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int n = getChildCount();
        lefts = new int[n];
        tops = new int[n];
        int padL = getPaddingLeft(), padR = getPaddingRight(), padT = getPaddingTop(), padB = getPaddingBottom();
        int parentW = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? 0 : MeasureSpec.getSize(widthMeasureSpec);
        int parentH = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? 0 : MeasureSpec.getSize(heightMeasureSpec);
        for (int i = 0; i < n; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int ws = getChildMeasureSpec(widthMeasureSpec, padL + padR + lp.leftMargin + lp.rightMargin,
                    lp.width == 0 || lp.width == LayoutParams.MATCH_PARENT && MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? LayoutParams.WRAP_CONTENT : lp.width);
            int hs = getChildMeasureSpec(heightMeasureSpec, padT + padB + lp.topMargin + lp.bottomMargin,
                    lp.height == 0 || lp.height == LayoutParams.MATCH_PARENT && MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? LayoutParams.WRAP_CONTENT : lp.height);
            child.measure(ws, hs);
            Ratio ratio = Ratio.parse(lp.dimensionRatio);
            // A side letter makes this stub apply the ratio even when neither width nor height is
            // 0dp. ConstraintLayout uses a dimension ratio only when at least one of the two sides
            // is 0dp (match constraint), so "h,1:1" on a wrap_content child changes its size here
            // but not there.
            if (ratio != null && (ratio.side == 'W' || ratio.side == 0 && lp.width == 0 && lp.height != 0)) {
                int w = Math.round(child.getMeasuredHeight() * ratio.w / ratio.h);
                child.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(child.getMeasuredHeight(), MeasureSpec.EXACTLY));
            }
        }
        solve(true, parentW, heightMeasureSpec);
        for (int i = 0; i < n; i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            Ratio ratio = Ratio.parse(lp.dimensionRatio);
            if (child.getVisibility() != GONE && ratio != null
                    && (ratio.side == 'H' || ratio.side == 0 && lp.height == 0)) {
                int h = Math.round(child.getMeasuredWidth() * ratio.h / ratio.w);
                child.measure(MeasureSpec.makeMeasureSpec(child.getMeasuredWidth(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
            }
        }
        solve(false, parentH, widthMeasureSpec);
        int contentW = 0, contentH = 0;
        for (int i = 0; i < n; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            contentW = Math.max(contentW, lefts[i] + child.getMeasuredWidth() + lp.rightMargin + padR);
            contentH = Math.max(contentH, tops[i] + child.getMeasuredHeight() + lp.bottomMargin + padB);
        }
        setMeasuredDimension(resolveSize(Math.max(contentW, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(contentH, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    /** Resolves every child's start (left or top) along one axis, sibling anchors first. */
    private void solve(boolean horizontal, int parentSize, int otherSpec) {
        final int n = getChildCount();
        int[] start = horizontal ? lefts : tops;
        boolean[] done = new boolean[n];
        int padStart = horizontal ? getPaddingLeft() : getPaddingTop();
        int padEnd = horizontal ? getPaddingRight() : getPaddingBottom();
        for (int pass = 0; pass <= n; pass++) {
            boolean progress = false;
            for (int i = 0; i < n; i++) {
                if (done[i]) {
                    continue;
                }
                View child = getChildAt(i);
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                int a1 = horizontal ? lp.leftToLeft : lp.topToTop;
                int a2 = horizontal ? lp.leftToRight : lp.topToBottom;
                int b1 = horizontal ? lp.rightToLeft : lp.bottomToTop;
                int b2 = horizontal ? lp.rightToRight : lp.bottomToBottom;
                Integer lo = anchor(a1, false, horizontal, done, start, padStart, parentSize - padEnd);
                Integer lo2 = anchor(a2, true, horizontal, done, start, padStart, parentSize - padEnd);
                Integer hi = anchor(b1, false, horizontal, done, start, padStart, parentSize - padEnd);
                Integer hi2 = anchor(b2, true, horizontal, done, start, padStart, parentSize - padEnd);
                if (lo == PENDING || lo2 == PENDING || hi == PENDING || hi2 == PENDING) {
                    if (pass < n) {
                        continue;
                    }
                    lo = lo == PENDING ? null : lo;
                    lo2 = lo2 == PENDING ? null : lo2;
                    hi = hi == PENDING ? null : hi;
                    hi2 = hi2 == PENDING ? null : hi2;
                }
                Integer low = lo != null ? lo : lo2;
                Integer high = hi != null ? hi : hi2;
                // The margins of a gone child are still added when it is placed below.
                // ConstraintLayout treats a gone widget as a point whose margins count as zero, so
                // a view anchored to a gone sibling can sit one margin further off here than it
                // would in the library.
                int marginStart = horizontal ? lp.leftMargin : lp.topMargin;
                int marginEnd = horizontal ? lp.rightMargin : lp.bottomMargin;
                int size = horizontal ? child.getMeasuredWidth() : child.getMeasuredHeight();
                int lpSize = horizontal ? lp.width : lp.height;
                if (low != null && high != null) {
                    int from = low + marginStart;
                    int to = high - marginEnd;
                    if (lpSize == 0 && child.getVisibility() != GONE) {
                        size = Math.max(0, to - from);
                        remeasure(child, horizontal, size, otherSpec);
                    }
                    float bias = horizontal ? lp.horizontalBias : lp.verticalBias;
                    start[i] = from + Math.round((to - from - size) * bias);
                } else if (low != null) {
                    start[i] = low + marginStart;
                } else if (high != null) {
                    start[i] = high - marginEnd - size;
                } else {
                    start[i] = padStart + marginStart;
                }
                done[i] = true;
                progress = true;
            }
            if (!progress && pass >= n) {
                break;
            }
        }
    }

    private static final Integer PENDING = Integer.valueOf(Integer.MIN_VALUE + 7);

    /** Where an anchor lies: null when unset or unknown, PENDING when its sibling is not placed yet. */
    private Integer anchor(int target, boolean toEndOfTarget, boolean horizontal, boolean[] done,
            int[] start, int parentStart, int parentEnd) {
        if (target == LayoutParams.UNSET) {
            return null;
        }
        if (target == LayoutParams.PARENT_ID) {
            return toEndOfTarget ? parentEnd : parentStart;
        }
        for (int j = 0; j < getChildCount(); j++) {
            View sibling = getChildAt(j);
            if (sibling.getId() == target) {
                if (!done[j]) {
                    return PENDING;
                }
                // A gone sibling counts as size zero at its own resolved start, as in
                // ConstraintLayout. The layout_goneMargin attributes, which ConstraintLayout
                // applies to views anchored to a gone widget, are never read in this stub, because
                // their names do not start with layout_constraint.
                int size = sibling.getVisibility() == GONE ? 0
                        : horizontal ? sibling.getMeasuredWidth() : sibling.getMeasuredHeight();
                return Integer.valueOf(toEndOfTarget ? start[j] + size : start[j]);
            }
        }
        return null;
    }

    private void remeasure(View child, boolean horizontal, int size, int otherSpec) {
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        int exact = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        if (horizontal) {
            int hs = lp.height == 0 || lp.dimensionRatio != null
                    ? MeasureSpec.makeMeasureSpec(child.getMeasuredHeight(), MeasureSpec.EXACTLY)
                    : getChildMeasureSpec(otherSpec, getPaddingTop() + getPaddingBottom() + lp.topMargin + lp.bottomMargin, lp.height);
            child.measure(exact, hs);
        } else {
            child.measure(MeasureSpec.makeMeasureSpec(child.getMeasuredWidth(), MeasureSpec.EXACTLY), exact);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount() && i < lefts.length; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            child.layout(lefts[i], tops[i], lefts[i] + child.getMeasuredWidth(), tops[i] + child.getMeasuredHeight());
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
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
        return new LayoutParams(p);
    }

    private static final class Ratio {
        final char side;
        final float w;
        final float h;

        Ratio(char side, float w, float h) {
            this.side = side;
            this.w = w;
            this.h = h;
        }

        static Ratio parse(String s) {
            if (s == null || s.isEmpty()) {
                return null;
            }
            char side = 0;
            int comma = s.indexOf(',');
            if (comma > 0) {
                side = Character.toUpperCase(s.charAt(0));
                s = s.substring(comma + 1);
            }
            try {
                int colon = s.indexOf(':');
                float w = colon < 0 ? Float.parseFloat(s) : Float.parseFloat(s.substring(0, colon));
                float h = colon < 0 ? 1f : Float.parseFloat(s.substring(colon + 1));
                return w > 0 && h > 0 ? new Ratio(side, w, h) : null;
            } catch (NumberFormatException e) {
                return null;
            }
        }
    }

    /** A child's anchors (ids of siblings, PARENT_ID or UNSET), bias and dimension ratio. */
    public static class LayoutParams extends MarginLayoutParams {
        public static final int PARENT_ID = 0;
        public static final int UNSET = -1;

        public int leftToLeft = UNSET;
        public int leftToRight = UNSET;
        public int rightToLeft = UNSET;
        public int rightToRight = UNSET;
        public int topToTop = UNSET;
        public int topToBottom = UNSET;
        public int bottomToTop = UNSET;
        public int bottomToBottom = UNSET;
        public float horizontalBias = 0.5f;
        public float verticalBias = 0.5f;
        public String dimensionRatio = null;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
            if (source instanceof MarginLayoutParams) {
                MarginLayoutParams m = (MarginLayoutParams) source;
                setMargins(m.leftMargin, m.topMargin, m.rightMargin, m.bottomMargin);
            }
            if (source instanceof LayoutParams) {
                LayoutParams o = (LayoutParams) source;
                leftToLeft = o.leftToLeft;
                leftToRight = o.leftToRight;
                rightToLeft = o.rightToLeft;
                rightToRight = o.rightToRight;
                topToTop = o.topToTop;
                topToBottom = o.topToBottom;
                bottomToTop = o.bottomToTop;
                bottomToBottom = o.bottomToBottom;
                horizontalBias = o.horizontalBias;
                verticalBias = o.verticalBias;
                dimensionRatio = o.dimensionRatio;
            }
        }

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            // start/end margins count as left/right (left-to-right layouts)
            if (getMarginStart() != Integer.MIN_VALUE && getMarginStart() != 0) {
                leftMargin = getMarginStart();
            }
            if (getMarginEnd() != Integer.MIN_VALUE && getMarginEnd() != 0) {
                rightMargin = getMarginEnd();
            }
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                String name = attrs.getAttributeName(i);
                if (name == null || !name.startsWith("layout_constraint")) {
                    continue;
                }
                switch (name) {
                    case "layout_constraintLeft_toLeftOf":
                    // Start and End anchors are stored as Left and Right, and onLayout always
                    // places children by their left edge. Under a right-to-left layout direction
                    // this stub therefore keeps the left-to-right placement, while
                    // ConstraintLayout would resolve Start and End to the opposite sides.
                    case "layout_constraintStart_toStartOf":
                        leftToLeft = target(attrs, i);
                        break;
                    case "layout_constraintLeft_toRightOf":
                    case "layout_constraintStart_toEndOf":
                        leftToRight = target(attrs, i);
                        break;
                    case "layout_constraintRight_toLeftOf":
                    case "layout_constraintEnd_toStartOf":
                        rightToLeft = target(attrs, i);
                        break;
                    case "layout_constraintRight_toRightOf":
                    case "layout_constraintEnd_toEndOf":
                        rightToRight = target(attrs, i);
                        break;
                    case "layout_constraintTop_toTopOf":
                        topToTop = target(attrs, i);
                        break;
                    case "layout_constraintTop_toBottomOf":
                        topToBottom = target(attrs, i);
                        break;
                    case "layout_constraintBottom_toTopOf":
                        bottomToTop = target(attrs, i);
                        break;
                    case "layout_constraintBottom_toBottomOf":
                        bottomToBottom = target(attrs, i);
                        break;
                    case "layout_constraintHorizontal_bias":
                        horizontalBias = attrs.getAttributeFloatValue(i, 0.5f);
                        break;
                    case "layout_constraintVertical_bias":
                        verticalBias = attrs.getAttributeFloatValue(i, 0.5f);
                        break;
                    case "layout_constraintDimensionRatio":
                        dimensionRatio = attrs.getAttributeValue(i);
                        break;
                    // Any other layout_constraint attribute, such as Baseline_toBaselineOf,
                    // Width_percent or constrainedWidth, is ignored here, while ConstraintLayout
                    // applies it.
                    default:
                        break;
                }
            }
        }

        /** A reference gives a sibling's id; the enum value "parent" (0) gives PARENT_ID. */
        private static int target(AttributeSet attrs, int index) {
            int ref = attrs.getAttributeResourceValue(index, UNSET);
            if (ref != UNSET) {
                return ref;
            }
            return attrs.getAttributeIntValue(index, UNSET) == 0 ? PARENT_ID : UNSET;
        }
    }
}

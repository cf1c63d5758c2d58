// Stand-in for Google's FlexboxLayout (com.google.android:flexbox), which no registry here serves: only the
// members that com.dalterix.ui calls. Lays its children out in rows (left to right, or right to left for
// FLEX_DIRECTION_ROW_REVERSE), wrapping lines when flexWrap is set, in each child's order, growing children by
// their flexGrow into the free width, with dividers between items and lines.
package com.google.android.flexbox;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FlexboxLayout extends ViewGroup {
    public static final int SHOW_DIVIDER_BEGINNING = 1;
    public static final int SHOW_DIVIDER_MIDDLE = 2;
    public static final int SHOW_DIVIDER_END = 4;
    private static final int FLEX_DIRECTION_ROW_REVERSE = 1;
    private static final int ALIGN_ITEMS_STRETCH = 4;

    private int flexWrap, flexDirection, alignContent, alignItems, justifyContent;
    private int showDividerHorizontal, showDividerVertical;
    private Drawable dividerHorizontal, dividerVertical;
    private final List<List<View>> lines = new ArrayList<>();
    private final List<Integer> lineHeights = new ArrayList<>();

    public FlexboxLayout(Context context) {
        this(context, null);
    }

    public FlexboxLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public void setFlexWrap(int flexWrap) { this.flexWrap = flexWrap; requestLayout(); }
    public void setFlexDirection(int flexDirection) { this.flexDirection = flexDirection; requestLayout(); }
    public void setAlignContent(int alignContent) { this.alignContent = alignContent; requestLayout(); }
    public void setAlignItems(int alignItems) { this.alignItems = alignItems; requestLayout(); }
    public void setJustifyContent(int justifyContent) { this.justifyContent = justifyContent; requestLayout(); }
    public void setShowDividerHorizontal(int show) { showDividerHorizontal = show; requestLayout(); }
    public void setShowDividerVertical(int show) { showDividerVertical = show; requestLayout(); }
    public void setDividerDrawableHorizontal(Drawable d) { dividerHorizontal = d; requestLayout(); }
    public void setDividerDrawableVertical(Drawable d) { dividerVertical = d; requestLayout(); }

    private int dividerWidth() { return dividerVertical == null ? 0 : Math.max(0, dividerVertical.getIntrinsicWidth()); }
    private int dividerHeight() { return dividerHorizontal == null ? 0 : Math.max(0, dividerHorizontal.getIntrinsicHeight()); }
    private static boolean has(int flags, int flag) { return (flags & flag) == flag; }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int dw = dividerWidth(), dh = dividerHeight();
        int edges = (has(showDividerVertical, SHOW_DIVIDER_BEGINNING) ? dw : 0) + (has(showDividerVertical, SHOW_DIVIDER_END) ? dw : 0);
        int between = has(showDividerVertical, SHOW_DIVIDER_MIDDLE) ? dw : 0;
        List<View> children = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).getVisibility() != GONE) children.add(getChildAt(i));
        }
        Collections.sort(children, new Comparator<View>() {
            @Override
            public int compare(View a, View b) {
                return ((LayoutParams) a.getLayoutParams()).order - ((LayoutParams) b.getLayoutParams()).order;
            }
        });
        lines.clear();
        List<View> line = new ArrayList<>();
        int used = edges, widest = 0;
        for (View child : children) {
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            int w = Math.max(child.getMeasuredWidth(), lp.minWidth) + lp.leftMargin + lp.rightMargin;
            boolean wrap = flexWrap != 0 && !line.isEmpty() && (lp.wrapBefore || used + between + w > maxWidth);
            if (wrap) {
                lines.add(line);
                widest = Math.max(widest, used);
                line = new ArrayList<>();
                used = edges;
            }
            used += (line.isEmpty() ? 0 : between) + w;
            line.add(child);
        }
        if (!line.isEmpty()) lines.add(line);
        widest = Math.max(widest, used);
        int width = widthMode == MeasureSpec.EXACTLY ? maxWidth : Math.min(widest, maxWidth);

        lineHeights.clear();
        int height = getPaddingTop() + getPaddingBottom() + (lines.isEmpty() ? 0 : dh * (lines.size() + 1));
        for (List<View> l : lines) {
            int free = width - edges - between * (l.size() - 1);
            float grow = 0;
            for (View child : l) {
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                free -= Math.max(child.getMeasuredWidth(), lp.minWidth) + lp.leftMargin + lp.rightMargin;
                grow += lp.flexGrow;
            }
            int lineHeight = 0;
            for (View child : l) {
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                int w = Math.max(child.getMeasuredWidth(), lp.minWidth);
                if (free > 0 && grow > 0) w += (int) (free * lp.flexGrow / grow);
                int h = Math.min(child.getMeasuredHeight(), lp.maxHeight);
                child.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
                lineHeight = Math.max(lineHeight, h + lp.topMargin + lp.bottomMargin);
            }
            if (alignItems == ALIGN_ITEMS_STRETCH) {
                for (View child : l) {
                    LayoutParams lp = (LayoutParams) child.getLayoutParams();
                    child.measure(MeasureSpec.makeMeasureSpec(child.getMeasuredWidth(), MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(lineHeight - lp.topMargin - lp.bottomMargin, MeasureSpec.EXACTLY));
                }
            }
            lineHeights.add(lineHeight);
            height += lineHeight;
        }
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        boolean reverse = flexDirection == FLEX_DIRECTION_ROW_REVERSE;
        int dw = dividerWidth(), between = has(showDividerVertical, SHOW_DIVIDER_MIDDLE) ? dw : 0;
        int y = getPaddingTop() + (lines.isEmpty() ? 0 : dividerHeight());
        for (int i = 0; i < lines.size(); i++) {
            int x = has(showDividerVertical, SHOW_DIVIDER_BEGINNING) ? dw : 0;
            for (View child : lines.get(i)) {
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                int left = x + lp.leftMargin;
                if (reverse) left = r - l - getPaddingRight() - left - child.getMeasuredWidth();
                else left += getPaddingLeft();
                child.layout(left, y + lp.topMargin, left + child.getMeasuredWidth(), y + lp.topMargin + child.getMeasuredHeight());
                x += lp.leftMargin + child.getMeasuredWidth() + lp.rightMargin + between;
            }
            y += lineHeights.get(i) + dividerHeight();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int dh = dividerHeight();
        if (dividerHorizontal == null || dh == 0 || lines.isEmpty()) return;
        int y = getPaddingTop();
        for (int i = 0; i <= lines.size(); i++) {
            boolean show = i == 0 ? has(showDividerHorizontal, SHOW_DIVIDER_BEGINNING)
                    : i == lines.size() ? has(showDividerHorizontal, SHOW_DIVIDER_END) : has(showDividerHorizontal, SHOW_DIVIDER_MIDDLE);
            if (show) {
                dividerHorizontal.setBounds(getPaddingLeft(), y, getWidth() - getPaddingRight(), y + dh);
                dividerHorizontal.draw(canvas);
            }
            if (i < lines.size()) y += dh + lineHeights.get(i);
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
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p.width, p.height);
    }

    public static class LayoutParams extends MarginLayoutParams {
        private int order = 1, minWidth, alignSelf = -1, maxHeight = Integer.MAX_VALUE;
        private float flexGrow, flexShrink = 1;
        private boolean wrapBefore;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public void setOrder(int order) { this.order = order; }
        public void setFlexGrow(float flexGrow) { this.flexGrow = flexGrow; }
        public void setFlexShrink(float flexShrink) { this.flexShrink = flexShrink; }
        public void setMinWidth(int minWidth) { this.minWidth = minWidth; }
        public void setAlignSelf(int alignSelf) { this.alignSelf = alignSelf; }
        public void setMaxHeight(int maxHeight) { this.maxHeight = maxHeight; }
        public void setWrapBefore(boolean wrapBefore) { this.wrapBefore = wrapBefore; }
    }
}

// Stand-in for flexbox's FlexboxLayoutManager (com.google.android:flexbox), which no registry
// serves. A RecyclerView layout manager that places items left to right in rows, starting a new row
// when the next item does not fit (with FlexWrap.WRAP). The free space left on a row is shared among
// its items in proportion to their flex grow. Scrolls vertically when the rows are taller than the
// view.
package com.google.android.flexbox;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FlexboxLayoutManager extends RecyclerView.LayoutManager {

    private final boolean wrap;
    private int scrollOffset;
    private int contentHeight;

    /**
     * The context and flex direction are ignored and items always run in rows, unlike the library,
     * which also lays out columns and reversed directions.
     */
    public FlexboxLayoutManager(Context context, int flexDirection, int flexWrap) {
        this.wrap = flexWrap == FlexWrap.WRAP;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(Context c, AttributeSet attrs) {
        return new LayoutParams(c, attrs);
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            return new LayoutParams((ViewGroup.MarginLayoutParams) lp);
        }
        return new LayoutParams(lp);
    }

    @Override
    public boolean checkLayoutParams(RecyclerView.LayoutParams lp) {
        return lp instanceof LayoutParams;
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    /**
     * Every item is bound, added and measured on each layout, with none recycled off screen,
     * unlike the library, which lays out only the items in view.
     */
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int itemCount = state.getItemCount();
        if (itemCount == 0) {
            scrollOffset = 0;
            contentHeight = 0;
            return;
        }

        int left = getPaddingLeft();
        int top = getPaddingTop();
        int available = getWidth() - getPaddingLeft() - getPaddingRight();
        boolean bounded = getWidthMode() != View.MeasureSpec.UNSPECIFIED;
        boolean canWrap = wrap && bounded;

        // Measure every item at its own size and split them into rows.
        List<List<View>> rows = new ArrayList<>();
        List<View> row = new ArrayList<>();
        int rowWidth = 0;
        for (int i = 0; i < itemCount; i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            int width = outerWidth(child);
            if (canWrap && !row.isEmpty() && rowWidth + width > available) {
                rows.add(row);
                row = new ArrayList<>();
                rowWidth = 0;
            }
            row.add(child);
            rowWidth += width;
        }
        rows.add(row);

        // Share each row's free space by flex grow, then place the row.
        int y = top;
        for (List<View> line : rows) {
            int used = 0;
            float totalGrow = 0;
            for (View child : line) {
                used += outerWidth(child);
                totalGrow += ((LayoutParams) child.getLayoutParams()).flexGrow;
            }
            // Only grow is applied: a row wider than the space keeps its overflow, unlike the
            // library, whose items shrink by default.
            int free = available - used;
            if (bounded && free > 0 && totalGrow > 0) {
                // Shares are rounded on running totals so that the row is filled exactly.
                float growSoFar = 0;
                int givenSoFar = 0;
                for (View child : line) {
                    float grow = ((LayoutParams) child.getLayoutParams()).flexGrow;
                    if (grow > 0) {
                        growSoFar += grow;
                        int share = Math.round(free * growSoFar / totalGrow) - givenSoFar;
                        givenSoFar += share;
                        measureWithExactWidth(child, getDecoratedMeasuredWidth(child) + share);
                    }
                }
            }

            int x = left;
            int lineHeight = 0;
            for (View child : line) {
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                int childLeft = x + lp.leftMargin;
                int childTop = y + lp.topMargin - scrollOffset;
                layoutDecorated(child, childLeft, childTop,
                        childLeft + getDecoratedMeasuredWidth(child),
                        childTop + getDecoratedMeasuredHeight(child));
                x += outerWidth(child);
                lineHeight = Math.max(lineHeight, outerHeight(child));
            }
            y += lineHeight;
        }
        contentHeight = y - top;

        int maxOffset = Math.max(0, contentHeight - verticalSpace());
        if (scrollOffset > maxOffset) {
            offsetChildrenVertical(scrollOffset - maxOffset);
            scrollOffset = maxOffset;
        }
    }

    @Override
    public boolean canScrollVertically() {
        return contentHeight > verticalSpace();
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int maxOffset = Math.max(0, contentHeight - verticalSpace());
        int target = Math.max(0, Math.min(maxOffset, scrollOffset + dy));
        int consumed = target - scrollOffset;
        offsetChildrenVertical(-consumed);
        scrollOffset = target;
        return consumed;
    }

    private int verticalSpace() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    private int outerWidth(View child) {
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        return getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin;
    }

    private int outerHeight(View child) {
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        return getDecoratedMeasuredHeight(child) + lp.topMargin + lp.bottomMargin;
    }

    private void measureWithExactWidth(View child, int decoratedWidth) {
        int decorationWidth = getDecoratedMeasuredWidth(child) - child.getMeasuredWidth();
        int width = Math.max(0, decoratedWidth - decorationWidth);
        int decorationHeight = getDecoratedMeasuredHeight(child) - child.getMeasuredHeight();
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        int heightSpec = getChildMeasureSpec(getHeight(), getHeightMode(),
                getPaddingTop() + getPaddingBottom() + lp.topMargin + lp.bottomMargin + decorationHeight,
                lp.height, canScrollVertically());
        child.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), heightSpec);
    }

    /** Item layout params carrying the item's flex grow. */
    public static class LayoutParams extends RecyclerView.LayoutParams {

        /**
         * Only flex grow is carried; the library's item params also hold shrink, basis and
         * align-self, which this stub lacks.
         */
        private float flexGrow;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public void setFlexGrow(float flexGrow) {
            this.flexGrow = flexGrow;
        }
    }
}

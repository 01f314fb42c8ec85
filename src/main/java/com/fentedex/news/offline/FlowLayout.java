/*
 * Builds one child view per adapter item, sends taps to a single listener with the item's index,
 * and places the children in rows. onMeasure and onLayout run the same wrapping walk, so a change
 * to one must be made in the other, or children will land outside the measured height. The
 * layout's height is the sum of each row's tallest child.
 */
package com.fentedex.news.offline;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its chips out left to right, wrapping to a new line when a chip does not fit.
 */
public class FlowLayout extends ViewGroup {
    private OnItemClickListener onItemClickListener;

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public <T> void setAdapter(TagAdapter<T> adapter) {
        removeAllViews();
        for (int i = 0; i < adapter.items.size(); i++) {
            // Copied on each pass of the loop so that each click lambda reports its own index.
            final int position = i;
            View child = adapter.getView(this, adapter.items.get(i));
            child.setOnClickListener(v -> {
                // The field is read at tap time, so the listener may be set before or after the
                // adapter.
                if (onItemClickListener != null) onItemClickListener.onItemClick(v, position);
            });
            addView(child);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int x = 0, y = 0, lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // The x > 0 test keeps a chip wider than the whole row from opening an empty row
            // first; that chip sits alone on its row. With width 300 and chips of 120, 120 and
            // 100, the third gives 340 > 300 and starts row two.
            if (x > 0 && x + child.getMeasuredWidth() > width) {
                x = 0;
                y += lineHeight;
                lineHeight = 0;
            }
            x += child.getMeasuredWidth();
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        // Width takes the spec size as given, and height is the last row's bottom as resolved
        // against the spec.
        setMeasuredDimension(width, resolveSize(y + lineHeight, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l, x = 0, y = 0, lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x > 0 && x + child.getMeasuredWidth() > width) {
                x = 0;
                y += lineHeight;
                lineHeight = 0;
            }
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}

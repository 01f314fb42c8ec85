/*
 * Draws horizontal divider bands below feed rows, asking the adapter about each adapter position.
 * getItemOffsets reserves height pixels below each qualifying row, and onDraw paints a band of the
 * same height into that gap. Both go through hasDivider, so reserved space and painted bands
 * always match.
 */
package com.fentedex.news.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fentedex.news.feed.ArticleListAdapter;
import com.transsnet.news.more.ng.R;

/**
 * Feed dividers: a band below each row for which ArticleListAdapter.hasDividerAfter says yes
 * (true); false and null both mean no divider.
 */
public class ArticleItemDecoration extends RecyclerView.ItemDecoration {
    private final int height;
    private final Paint paint = new Paint();

    public ArticleItemDecoration(Context context) {
        height = context.getResources().getDimensionPixelSize(R.dimen.widgets_article_divider);
        paint.setColor(context.getResources().getColor(R.color.widgets_article_divider));
    }

    private boolean hasDivider(RecyclerView parent, View child) {
        // Children being removed or not yet bound report NO_POSITION and get neither space nor a
        // band.
        int position = parent.getChildAdapterPosition(child);
        RecyclerView.Adapter adapter = parent.getAdapter();
        return position != RecyclerView.NO_POSITION && adapter instanceof ArticleListAdapter
                && Boolean.TRUE.equals(((ArticleListAdapter) adapter).hasDividerAfter(position));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, hasDivider(parent, view) ? height : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (hasDivider(parent, child)) {
                // Adding the translation keeps the band with its row while item animations move
                // it. For example, bottom 300 with translationY -20.4 draws from 280.
                int top = child.getBottom() + Math.round(child.getTranslationY());
                // The band runs from the parent's left padding to its width minus the right
                // padding.
                c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + height, paint);
            }
        }
    }
}

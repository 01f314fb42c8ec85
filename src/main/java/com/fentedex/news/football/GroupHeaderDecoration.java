/*
 * Draws date-group headers and row dividers for a list backed by MatchAdapter, and keeps the
 * current group's header pinned at the top. getItemOffsets reserves headerHeight above each row
 * the adapter marks as a group start and dividerHeight below every row. onDraw then paints headers
 * and dividers into that space beneath the rows, and onDrawOver paints the pinned header over
 * them. Each pass does nothing unless the adapter is a MatchAdapter, and every size is converted
 * from dp once in the constructor.
 */
package com.fentedex.news.football;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fentedex.common.util.UnitUtil;
import com.fentedex.news.football.adapter.MatchAdapter;
import com.transsnet.news.more.ng.R;

/**
 * 按日期分组装饰器
 */
public final class GroupHeaderDecoration extends RecyclerView.ItemDecoration {

    private Paint headerPaint;//背景画笔
    private Paint textPaint;//文字画笔
    private Paint dividerPaint;//分割线画笔
    /**
     * Reused buffer that getTextBounds fills before each text draw, so no Rect is created per
     * frame.
     */
    private Rect textBounds;

    private int headerHeight;//标题条的高度
    private int textOffsetX;//文字的水平偏移
    private int leftPadding, rightPadding, dividerHeight;//分割线左侧，右侧间距,分割线高度

    public GroupHeaderDecoration(Context context) {
        // At density 2.75, 24dp gives 66.5, which the cast truncates to 66px; the text offset is
        // 0dp, so text gets no extra horizontal shift.
        headerHeight = dp2px(context, 24);
        textOffsetX = dp2px(context, 0);

        leftPadding = dp2px(context, 16);
        rightPadding = dp2px(context, 16);
        dividerHeight = dp2px(context, 1);

        textBounds = new Rect();

        headerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        headerPaint.setColor(context.getResources().getColor(R.color.scroll_bar));

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(UnitUtil.sp2px(context, 13));
        textPaint.setColor(context.getResources().getColor(R.color.dark));

        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setColor(context.getResources().getColor(R.color.pale_grey_two));
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        //绘制标题及分割线
        if (parent.getAdapter() instanceof MatchAdapter) {
            final MatchAdapter adapter = (MatchAdapter) parent.getAdapter();
            final int count = parent.getChildCount();
            // Only attached children are visited, so headers and dividers are drawn just for rows
            // now on screen.
            for (int i = 0; i < count; i++) {
                final View view = parent.getChildAt(i);
                final int position = parent.getChildLayoutPosition(view);
                boolean isGroupStart = adapter.isGroupStart(position);
                final int left = parent.getPaddingLeft();
                final int right = parent.getWidth() - parent.getPaddingRight();
                if (isGroupStart) {
                    // The header fills the headerHeight gap that getItemOffsets left above a
                    // group's first row.
                    c.drawRect(left, view.getTop() - headerHeight, right, view.getTop(), headerPaint);
                    textPaint.getTextBounds(adapter.groupTimeAt(position), 0, adapter.groupTimeAt(position).length(), textBounds);
                    // x is half the padded width minus half the text width. The baseline sits half
                    // the text height below the header's middle: a 66px header and 30px text give
                    // view.getTop() - 18.
                    c.drawText(adapter.groupTimeAt(position),
                            (right - left) / 2.0f - textBounds.width() / 2.0f + textOffsetX,
                            view.getTop() - (headerHeight / 2.0f - textBounds.height() / 2.0f),
                            textPaint);
                }
                // The divider spans the row less 16dp on each side and fills the dividerHeight gap
                // reserved under every row.
                c.drawRect(left + leftPadding, view.getBottom(), right - rightPadding, view.getBottom() + dividerHeight, dividerPaint);
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        //悬浮标题
        if (parent.getAdapter() instanceof MatchAdapter) {
            final MatchAdapter adapter = (MatchAdapter) parent.getAdapter();

            // This needs a LinearLayoutManager, because any other layout manager fails the cast.
            // The pinned header shows the group of the first visible row.
            final int position = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition();
            if (position < 0) {
                return;
            }
            // A null holder means that position is not laid out yet, so this frame draws no pinned
            // header.
            RecyclerView.ViewHolder holder = parent.findViewHolderForAdapterPosition(position);
            if (holder == null) {
                return;
            }
            final View view = holder.itemView;
            // When the next row opens a new group, the pinned header is pushed up by the incoming
            // header instead of overlapping it.
            boolean isGroupStart = adapter.isGroupStart(position + 1);//下一项是否开始新的分组
            final int top = parent.getPaddingTop();
            final int left = parent.getPaddingLeft();
            final int right = parent.getWidth() - parent.getPaddingRight();
            if (isGroupStart) {
                // viewB caps the header's bottom at the first row's bottom. With a 66px header and
                // that row ending at 30, the header ends at 30 and the text moves up 36.
                final int viewB = Math.min(headerHeight, view.getBottom());
                c.drawRect(left, top + view.getTop() - headerHeight, right, top + viewB, headerPaint);

                textPaint.getTextBounds(adapter.groupTimeAt(position), 0, adapter.groupTimeAt(position).length(), textBounds);
                c.drawText(adapter.groupTimeAt(position),
                        (right - left) / 2.0f - textBounds.width() / 2.0f + textOffsetX,
                        top + headerHeight / 2 + textBounds.height() / 2 - (headerHeight - viewB),
                        textPaint);
            } else {
                // Inside a group, the header is drawn at full height from the top padding.
                c.drawRect(left, top, right, top + headerHeight, headerPaint);

                textPaint.getTextBounds(adapter.groupTimeAt(position), 0, adapter.groupTimeAt(position).length(), textBounds);
                c.drawText(adapter.groupTimeAt(position),
                        (right - left) / 2.0f - textBounds.width() / 2.0f + textOffsetX,
                        top + headerHeight / 2 + textBounds.height() / 2,
                        textPaint);
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        //空出标题的空间
        if (parent.getAdapter() instanceof MatchAdapter) {
            final MatchAdapter adapter = (MatchAdapter) parent.getAdapter();
            // The top offset is what gives onDraw room to paint a header above the row. For any
            // other adapter, outRect is left as passed in.
            if (adapter.isGroupStart(parent.getChildAdapterPosition(view))) {
                outRect.top = headerHeight;
                outRect.bottom = dividerHeight;
            } else {
                outRect.top = 0;
                outRect.bottom = dividerHeight;
            }
        }
    }

    private static int dp2px(Context context, float dips) {
        // Adding 0.5 before the int cast rounds to the nearest pixel instead of always down.
        return (int) (dips * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}

/*
 * Draws a horizontal vote bar split at homeProgress, with the home colour from the left edge to
 * the split and the away colour from the split to the right edge, plus round ends. Nothing is
 * drawn until setHomeProgress gives a value of 0 or more, and the bar's size comes from
 * onSizeChanged.
 */
package com.fentedex.news.football.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.fentedex.news.util.ViewUtils;
import com.transsnet.news.more.ng.R;

public class VoteBarView extends View {

    private int barWidth;
    private int barHeight;

    /**
     * -1 means no value yet, which makes onDraw skip drawing.
     */
    private int homeProgress = -1;

    private int homeColor = getResources().getColor(R.color.lightish_red);
    private int awayColor = getResources().getColor(R.color.tea);

    private Paint homePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint awayPaint;

    public VoteBarView(Context context) {
        super(context);
        // homePaint uses round caps for the end dots; awayPaint uses butt caps so the bar segments
        // end flat and meet cleanly at the split.
        homePaint.setStrokeCap(Paint.Cap.ROUND);
        awayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        awayPaint.setStrokeCap(Paint.Cap.BUTT);
    }

    public VoteBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        homePaint.setStrokeCap(Paint.Cap.ROUND);
        awayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        awayPaint.setStrokeCap(Paint.Cap.BUTT);
    }

    public VoteBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        homePaint.setStrokeCap(Paint.Cap.ROUND);
        awayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        awayPaint.setStrokeCap(Paint.Cap.BUTT);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        barWidth = w;
        barHeight = h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (homeProgress < 0) {
            return;
        }

        // draw the rounded end caps
        homePaint.setColor(homeColor);
        homePaint.setStrokeWidth(barHeight);

        int halfHeight = barHeight >> 1;

        // init draw start point and end point.
        int drawStart = halfHeight, drawEnd = barWidth - halfHeight;
        float drawY = (barHeight >> 1);

        // A 1 px line with a round cap as thick as the bar draws a half circle that reaches x = 0;
        // the next call does the same in the away colour at the right end.
        canvas.drawLine(drawStart, drawY, drawStart + 1, drawY, homePaint);

        homePaint.setColor(awayColor);
        canvas.drawLine(drawEnd - 1, drawY, drawEnd, drawY, homePaint);

        awayPaint.setColor(homeColor);
        awayPaint.setStrokeWidth(barHeight);

        halfHeight = barHeight >> 1;
        // init draw start point and end point.
        int startPadding = 0, endPadding = 0;
        drawStart = startPadding + halfHeight;
        drawEnd = barWidth - endPadding - halfHeight;

        float drawStartY = (halfHeight);

        float progress = homeProgress / 100f;
        // Example: width 200 and height 10 give halfHeight 5, drawStart 5 and drawEnd 195;
        // progress 0.5 puts the split at 190 × 0.5 + 5 = 100, and progress 1 puts it at 195.
        float drawProgressEnd = (drawEnd - halfHeight) * progress + drawStart;

        canvas.drawLine(drawStart, drawStartY, drawProgressEnd, drawStartY, awayPaint);

        // draw the away part
        awayPaint.setColor(awayColor);

        canvas.drawLine(drawProgressEnd, drawStartY, drawEnd, drawStartY, awayPaint);
    }

    /**
     * 设置进度
     */
    public void setHomeProgress(int percent) {
        // In RTL the value is mirrored, so 30 for home puts the split at 70 percent from the left.
        // Values outside 0 to 100 are used as given, and a negative result makes onDraw draw
        // nothing.
        if (ViewUtils.isRtl(getContext())) {
            this.homeProgress = 100 - percent;
        } else {
            this.homeProgress = percent;
        }
        invalidate();
    }

}

/*
 * Draws the image clipped to the largest circle centred in the view. When setIsVip(true) has been
 * called, it then draws a filled badge circle in the bottom-right corner. The clip path is reused
 * and reset on every draw, so a change of view size is picked up.
 */
package com.fentedex.news.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.transsnet.news.more.ng.R;

/**
 * Round avatar; a VIP author gets a small badge at its bottom end.
 */
public class CircleImageView extends AppCompatImageView {
    private final Path clip = new Path();
    private final Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean isVip;

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        badgePaint.setColor(ContextCompat.getColor(context, R.color.widgets_vip_badge));
    }

    public void setIsVip(boolean isVip) {
        this.isVip = isVip;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        clip.reset();
        clip.addCircle(getWidth() / 2f, getHeight() / 2f, radius, Path.Direction.CW);
        // The save and restore pair limits the clip to the image, so the badge drawn afterwards is
        // not cut by the circle.
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
        if (isVip) {
            // The badge radius is a third of the avatar radius, and the badge sits in the corner.
            // A 90x90 view gives radius 45 and badge 15, centred at (75, 75).
            float badge = radius / 3f;
            canvas.drawCircle(getWidth() - badge, getHeight() - badge, badge, badgePaint);
        }
    }
}

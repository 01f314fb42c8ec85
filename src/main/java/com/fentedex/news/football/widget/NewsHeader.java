/*
 * Pull-to-refresh header for the refresh layout library: it inflates a title and a loading image,
 * fades and scales the image while the user drags, and sets the title from the layout's state
 * changes. The loading animation starts in onStartAnimator and stops in onFinish or when the view
 * is detached.
 */
package com.fentedex.news.football.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.math.MathUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fentedex.news.widget.PullRefreshLoadingImage;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.transsnet.news.more.ng.R;

public class NewsHeader extends FrameLayout implements RefreshHeader {
    protected TextView titleView;
    private PullRefreshLoadingImage loadingImage;
    /**
     * Text shown while refreshing or loading. It defaults to the loading_more_news string and can
     * be replaced with setLoadingText.
     */
    private String loadingText;

    /**
     * Takes effect the next time the title is set, on release or on a refreshing or loading state;
     * the text already shown is not updated.
     */
    public void setLoadingText(String loadingText) {
        this.loadingText = loadingText;
    }

    public NewsHeader(Context context) {
        this(context, null);
    }

    public NewsHeader(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewsHeader(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, R.layout.general_news_header, this);
        loadingText = getContext().getString(R.string.loading_more_news);
        titleView = findViewById(R.id.header_title);
        loadingImage = findViewById(R.id.header_img);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears any running animation so it doesn't keep going after the view leaves the window.
        loadingImage.clearAnimation();
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Translate;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public final void onInitialized(@NonNull RefreshKernel kernel, int height, int extendHeight) {
    }

    @Override
    public final void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    public final void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        // Abs handles negative percents. Alpha reaches full at a quarter of the drag, while scale
        // grows linearly up to full at percent 1. Example: percent 0.2 gives alpha 0.8 and scale
        // 0.2, and percent 1.5 gives 1 for both.
        final float progress = Math.abs(percent);
        loadingImage.setAlpha(MathUtils.clamp(progress * 4, 0, 1));
        loadingImage.setScaleX(MathUtils.clamp(progress, 0, 1));
        loadingImage.setScaleY(MathUtils.clamp(progress, 0, 1));
    }

    @Override
    public final void onReleased(@NonNull RefreshLayout layout, int height, int maxDragHeight) {
        // Switches the title to the loading text as soon as the user lets go.
        titleView.setText(loadingText);
    }

    @Override
    public final void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
        loadingImage.startLoading();
    }

    @Override
    public final int onFinish(@NonNull RefreshLayout layout, boolean success) {
        // Sets the finished text whatever the success flag says.
        titleView.setText(R.string.loading_finish);
        loadingImage.stopLoading();
        return 0;
    }

    @Override
    public final void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // States not listed here, and ReleaseToTwoLevel, leave the title unchanged.
        switch (newState) {
            case None:
            case PullDownToRefresh:
                titleView.setText(getContext().getString(R.string.pull_down_to_refresh));
                break;
            case Refreshing:
            case RefreshReleased:
                titleView.setText(loadingText);
                break;
            case ReleaseToRefresh:
                titleView.setText(getContext().getString(R.string.release_to_refresh));
                break;
            case ReleaseToTwoLevel:
                break;
            case Loading:
                titleView.setText(loadingText);
                break;
        }
    }

    @Override
    public final boolean isSupportHorizontalDrag() {
        return false;
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }
}

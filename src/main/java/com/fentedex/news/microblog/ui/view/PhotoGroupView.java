/*
 * Lays out up to maxPhotoNum image views in a row and loads the given URLs into them. A lone photo
 * can take the size set by setSinglePhotoSize; otherwise each photo gets an equal width share at a
 * height of a quarter of the screen width. Each tap reports the photo's index to the listener.
 */
package com.fentedex.news.microblog.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fentedex.news.util.ImageLoader;
import com.transsnet.news.more.ng.R;

import java.util.List;

/**
 * Row of up to maxPhotoNum photos of a micro-blog post; a tap tells the photo's index.
 */
public class PhotoGroupView extends LinearLayout {
    private int maxPhotoNum = 3;
    private int singleWidth;
    private int singleHeight;
    private PhotoClickListener photoClickListener;

    public PhotoGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxPhotoNum(int maxPhotoNum) {
        this.maxPhotoNum = maxPhotoNum;
    }

    public void setPhotoClickListener(PhotoClickListener photoClickListener) {
        this.photoClickListener = photoClickListener;
    }

    /** Size of a lone photo, from its own width and height, fitted to the view's width. */
    public void setSinglePhotoSize(int width, int height, boolean crop) {
        // Capped at two thirds of the screen width and scaled to keep the aspect ratio. For
        // example, a 1080-px screen gives a max of 720, so a 1000×500 photo becomes 720×360.
        int max = getResources().getDisplayMetrics().widthPixels * 2 / 3;
        singleWidth = width > 0 ? Math.min(width, max) : 0;
        singleHeight = width > 0 ? height * singleWidth / width : 0;
    }

    public void setUrlList(List<String> urls) {
        removeAllViews();
        // Any photos beyond maxPhotoNum are dropped.
        int count = Math.min(urls.size(), maxPhotoNum);
        for (int i = 0; i < count; i++) {
            final int index = i;
            ImageView photo = new ImageView(getContext());
            photo.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The single size applies only when exactly one photo is shown and a size was set;
            // weight 1 with zero width splits the row evenly.
            LayoutParams params = count == 1 && singleWidth > 0
                    ? new LayoutParams(singleWidth, singleHeight)
                    : new LayoutParams(0, getResources().getDisplayMetrics().widthPixels / 4, 1);
            addView(photo, params);
            ImageLoader.load(getContext(), urls.get(i), photo, R.drawable.ic_default, R.drawable.ic_default);
            photo.setOnClickListener(v -> {
                // Reports the index within the shown URLs.
                if (photoClickListener != null) photoClickListener.onPhotoClick(index);
            });
        }
        // Cleared after each fill, so the single size must be set again before every setUrlList.
        singleWidth = 0;
    }

    public interface PhotoClickListener {
        void onPhotoClick(int position);
    }
}

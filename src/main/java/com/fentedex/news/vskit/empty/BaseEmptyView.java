/*
 * Builds an illustrated state page for the loading-service framework from three resource ids fixed
 * at construction. The framework inflates the layout returned by onCreateView and then calls
 * onViewCreate, which passes straight on to setup. Subclasses change the page by overriding setup
 * or showRetry. showRetry decides both whether the button appears and, through retryOnTap, whether
 * a tap on the page retries, so the two always agree.
 */
package com.fentedex.news.vskit.empty;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentedex.news.widget.loading.callback.LoadServiceCallbacks;
import com.transsnet.news.more.ng.R;

/**
 * Illustrated state page: an image (0 = none), a text and, unless showRetry() says no, a retry
 * button.
 */
public class BaseEmptyView extends LoadServiceCallbacks {
    private final int imageRes;
    private final int textRes;
    private final int buttonRes;

    public BaseEmptyView(int imageRes, int textRes, int buttonRes) {
        this.imageRes = imageRes;
        this.textRes = textRes;
        this.buttonRes = buttonRes;
    }

    @Override
    protected int onCreateView() {
        return R.layout.layout_base_empty_view;
    }

    /**
     * Final, so subclasses hook in through setup and the views are filled in one place.
     */
    @Override
    protected final void onViewCreate(Context context, View view) {
        setup(context, view);
    }

    protected void setup(Context context, View view) {
        ImageView image = view.findViewById(R.id.empty_image);
        // Zero marks "no image". The view is removed from the layout rather than left empty.
        if (imageRes == 0) {
            image.setVisibility(View.GONE);
        } else {
            image.setImageResource(imageRes);
        }
        ((TextView) view.findViewById(R.id.empty_text)).setText(textRes);
        TextView retry = view.findViewById(R.id.load_retry);
        if (showRetry()) {
            retry.setText(buttonRes);
        } else {
            retry.setVisibility(View.GONE);
        }
    }

    protected boolean showRetry() {
        return true;
    }

    /**
     * A page without a retry button also does not retry when tapped.
     */
    @Override
    protected boolean retryOnTap() {
        return showRetry();
    }
}

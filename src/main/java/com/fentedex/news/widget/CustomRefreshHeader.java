/*
 * Single-text refresh component for SmartRefreshLayout that can serve as header or footer because
 * it implements both interfaces. The layout calls onStateChanged on each state change, and the
 * switch maps the new state to a text. As a footer, setNoMoreData records that no pages are left
 * and pins the no-more-data text. Footer states are then ignored until the flag is cleared. The
 * loading and no-more-data texts can be replaced after construction.
 */
package com.fentedex.news.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;
import com.transsnet.news.more.ng.R;

/**
 * One line of text that follows the refresh state; serves as a pull-to-refresh header or as the
 * load-more footer, which then shows the no-more-data text once the list has no more pages.
 */
public class CustomRefreshHeader extends SimpleComponent implements RefreshHeader, RefreshFooter {
    private final TextView textView;
    private String loadingText;
    private String noMoreDataText;
    private boolean noMoreData;

    public CustomRefreshHeader(Context context) {
        super(context, null, 0);
        // Translate style: the component moves along with the pulled content.
        mSpinnerStyle = SpinnerStyle.Translate;
        loadingText = context.getString(R.string.widgets_loading_more);
        noMoreDataText = context.getString(R.string.widgets_no_more_data);
        textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        textView.setTextColor(getResources().getColor(R.color.widgets_refresh_text));
        textView.setGravity(Gravity.CENTER);
        int padding = getResources().getDimensionPixelSize(R.dimen.widgets_refresh_padding);
        textView.setPadding(0, padding, 0, padding);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(textView, params);
    }

    /**
     * Only stored here. The shown text changes at the next loading state or at
     * setNoMoreData(false).
     */
    public void setLoadingText(String text) {
        loadingText = text;
    }

    public void setNoMoreDataText(String text) {
        // If the no-more-data text is showing, it is updated at once. Otherwise it is only stored
        // for the next setNoMoreData(true).
        noMoreDataText = text;
        if (noMoreData) {
            textView.setText(text);
        }
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        textView.setText(noMoreData ? noMoreDataText : loadingText);
        // Returning true tells the layout that this footer handles the no-more-data state itself.
        return true;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // Keeps pull-up and loading states from overwriting the no-more-data text; header states
        // still change the text.
        if (noMoreData && newState.isFooter) {
            return;
        }
        switch (newState) {
            case PullDownToRefresh:
                textView.setText(R.string.widgets_pull_to_refresh);
                break;
            case ReleaseToRefresh:
                textView.setText(R.string.widgets_release_to_refresh);
                break;
            case ReleaseToLoad:
                textView.setText(R.string.widgets_release_to_load);
                break;
            // The ongoing refresh and the released-to-refresh state share the same refreshing
            // text.
            case Refreshing:
            case RefreshReleased:
                textView.setText(R.string.widgets_refreshing);
                break;
            case PullUpToLoad:
            case Loading:
            case LoadReleased:
                textView.setText(loadingText);
                break;
            // Any other state leaves the previous text in place.
            default:
                break;
        }
    }
}

package com.fentedex.news.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.RecyclerView;

/**
 * Shows the host's bottom refresh button a moment after the list scrolls (message 0 on handler);
 * the host hides it and drops the pending message when the finger lifts.
 */
public class ArticleScrollListener extends RecyclerView.OnScrollListener {
    private static final long SHOW_DELAY = 300L;

    public interface BottomRefreshHost {
        void showBottomRefresh();

        void dismissBottomRefresh();

        boolean visible();
    }

    public final BottomRefreshHost host;
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0 && host.visible()) {
                host.showBottomRefresh();
            }
        }
    };

    public ArticleScrollListener(BottomRefreshHost host) {
        this.host = host;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (dy != 0 && host.visible()) {
            handler.removeMessages(0);
            handler.sendEmptyMessageDelayed(0, SHOW_DELAY);
        }
    }
}

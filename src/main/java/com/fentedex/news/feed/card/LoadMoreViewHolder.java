/*
 * Shows the footer at the end of the feed that asks the presenter for the next page and displays
 * how that load goes. Binding the footer calls presenter.loadMore at once. A tap on the loading
 * view goes through RetryClickListener to retryLoad, which asks again. Each call passes a
 * LoadMoreListener that switches loadingView between loading, error, no-more, empty and failed
 * states and hides it when a load completes. The two listeners differ only in onNoMoreData and
 * onRetry.
 */
package com.fentedex.news.feed.card;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.fentedex.news.App;
import com.fentedex.news.feed.ArticleListContract;
import com.fentedex.news.widget.LoadingMoreNew;
import com.transsnet.news.more.ng.R;

import java.util.List;

public final class LoadMoreViewHolder extends BaseViewHolder<CommonFooterItem> {
    /**
     * Set in initViews; every listener callback below drives this view.
     */
    private LoadingMoreNew loadingView;

    public LoadMoreViewHolder(@NonNull Activity activity, @NonNull Fragment fragment, @NonNull View itemView) {
        super(activity, fragment, itemView);
    }

    @Override
    public void onDataChanged(List payloads) {
    }

    @Override
    protected void initViews(@NonNull View itemView) {
        loadingView = itemView.findViewById(R.id.loading);
        TextView hintView = itemView.findViewById(R.id.loading_hint);
        // The hint text is set once here, not on each bind.
        hintView.setText(hintView.getResources().getString(R.string.loading_more_news));
        // A tap anywhere on the loading view calls retryLoad, whatever state it shows.
        loadingView.setOnClickListener(new RetryClickListener(this));

    }

    @Override
    protected void bindData() {
        // Every bind starts a load, so the next page is requested as soon as this footer is bound.
        presenter.loadMore(new ArticleListContract.LoadMoreListener() {
            @Override
            public void onLoadStart() {
                loadingView.showLoading();
            }

            @Override
            public void onLoadError(int error) {
                // 0 is never a valid resource id, so it selects the no-more state. Any other value
                // is passed to getString and must be a real string resource, or
                // Resources.NotFoundException is thrown.
                if (error == 0) {
                    loadingView.showNoMore();
                } else {
                    loadingView.showError(loadingView.getResources().getString(error));
                }
            }

            @Override
            public void onLoadComplete() {
                // A completed load hides the footer with GONE rather than leaving a state shown.
                loadingView.setVisibility(View.GONE);
            }

            @Override
            public void onNoMoreData() {
                // Here running out of data shows the failed state with the no_internet text, while
                // retryLoad's listener calls showNoNetwork instead.
                loadingView.showLoadFailed(App.context.getString(R.string.no_internet));
            }

            @Override
            public void onRetry() {
                loadingView.showLoadFailed(App.context.getString(R.string.load_failed));
            }

            @Override
            public void onEmpty() {
                loadingView.showEmpty(fragment, activity);
            }
        });
    }

    // Invoked when the footer is tapped to load the next page again.
    final void retryLoad() {
        presenter.loadMore(new ArticleListContract.LoadMoreListener() {
            @Override
            public void onLoadStart() {
                loadingView.showLoading();
            }

            @Override
            public void onLoadError(int res) {
                if (res == 0) {
                    loadingView.showNoMore();
                } else {
                    loadingView.showError(loadingView.getResources().getString(res));
                }
            }

            @Override
            public void onLoadComplete() {
                loadingView.setVisibility(View.GONE);
            }

            @Override
            public void onEmpty() {
                loadingView.showEmpty(fragment, activity);
            }

            @Override
            public void onNoMoreData() {
                // After a retry, running out of data uses showNoNetwork rather than the failed
                // state shown on first bind.
                loadingView.showNoNetwork();
            }

            @Override
            public void onRetry() {
                // A failed retry shows the retry-failed state with the failed text instead of
                // load_failed.
                loadingView.showRetryFailed(loadingView.getResources().getString(R.string.failed));
            }
        });
    }
}

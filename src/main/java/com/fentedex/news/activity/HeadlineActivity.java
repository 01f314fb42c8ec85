/*
 * Shows one channel's headlines. onCreate reads channel_id and channel_name from the intent,
 * builds a HeadlineListPresenter that drives an ArticleListAdapter, and starts a first refresh.
 * The presenter calls back through the RefreshView methods to end the pull-to-refresh animation,
 * show toasts and scroll the list. An RxBus subscription to AudioPlayEvent is handed to
 * HeadlineListeningConsumer and disposed in onDestroy.
 */
package com.fentedex.news.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import android.widget.Toast;

import com.fentedex.news.base.BaseActivity;
import com.fentedex.news.feed.ArticleListAdapter;
import com.fentedex.news.feed.ArticleListContract;
import com.fentedex.news.feed.HeadlineListPresenter;
import com.fentedex.news.listening.AudioPlayEvent;
import com.fentedex.news.listening.widget.AudioPlayerView;
import com.fentedex.news.util.RxBus;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.transsnet.news.more.ng.R;

import io.reactivex.disposables.Disposable;

/**
 * All headlines of a channel, paged by cursor; the player bar appears once a headline plays.
 */
public class HeadlineActivity extends BaseActivity implements ArticleListContract.RefreshView {
    /**
     * Package-private, so other classes in this package can reach it.
     */
    AudioPlayerView audioPlayerView;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private HeadlineListPresenter presenter;
    /**
     * Starts true, so the refresh in onCreate counts as triggered; the presenter can read and
     * change it through isTriggerRefresh and setTriggerRefresh, and each pull sets it back to
     * true.
     */
    private boolean triggerRefresh = true;
    private Disposable disposable;

    public static void start(Activity activity, String channelId, String channelName) {
        Intent intent = new Intent(activity, HeadlineActivity.class);
        intent.putExtra("channel_id", channelId);
        intent.putExtra("channel_name", channelName);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_headline);
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("channel_name"));
        findViewById(R.id.back).setOnClickListener(v -> finish());
        refreshLayout = findViewById(R.id.smartRefreshLayout);
        recyclerView = findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        presenter = new HeadlineListPresenter(this, getIntent().getStringExtra("channel_id"));
        recyclerView.setAdapter(new ArticleListAdapter(this, presenter));
        refreshLayout.setOnRefreshListener(layout -> {
            triggerRefresh = true;
            presenter.refresh();
        });
        // Subscribed before the first refresh; the disposable is kept so that onDestroy can end
        // the subscription and the consumer stops holding this activity.
        disposable = RxBus.EventBus.getInstance().toObservable(AudioPlayEvent.class)
                .subscribe(new HeadlineListeningConsumer(this));
        presenter.refresh();
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy, so no event is delivered once teardown starts.
        RxBus.unregister(disposable);
        super.onDestroy();
    }

    @Override
    public void showTopBarNoNewArticle() {
        showToast(R.string.no_new_article);
    }

    @Override
    public void showTopBarNoNetwork() {
        // The refresh indicator is stopped here, in loadingViewErr and in refreshComplete;
        // showNetError and showTopBarNoNewArticle only show a toast.
        refreshLayout.finishRefresh();
        showToast(R.string.no_network);
    }

    @Override
    public void autoRefresh() {
        refreshLayout.autoRefresh();
    }

    @Override
    public void refreshComplete(boolean needScroll, int offset) {
        refreshLayout.finishRefresh();
    }

    @Override
    public void showNetError() {
        showToast(R.string.no_network);
    }

    @Override
    public void scrollToTop() {
        recyclerView.scrollToPosition(0);
    }

    @Override
    public void loadingViewErr(int id) {
        refreshLayout.finishRefresh();
        showToast(id);
    }

    @Override
    public void loadingHide() {
    }

    @Override
    public void showToast(int id) {
        Toast.makeText(this, id, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean isTriggerRefresh() {
        return triggerRefresh;
    }

    @Override
    public void setTriggerRefresh(boolean onOff) {
        triggerRefresh = onOff;
    }

    @Override
    public void followEmpty() {
    }

    @Override
    public void scrollToPosition(int position) {
        recyclerView.scrollToPosition(position);
    }
}

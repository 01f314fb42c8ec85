/*
 * Binds the headline card: a horizontally scrolling, snapping list of headlines fed by
 * HeadlineAdapter, plus a read-more text and icon. Both read-more views use this holder as their
 * click listener, which opens HeadlineActivity for the current channel and logs an analytics
 * event. Payload updates are ignored.
 */
package com.fentedex.news.feed.card;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentedex.news.activity.HeadlineActivity;
import com.fentedex.news.data.HeadlineBean;
import com.fentedex.news.feed.HeadlineAdapter;
import com.fentedex.news.football.widget.GravityPagerSnapHelper;
import com.fentedex.news.fragment.ArticleListFragment;
import com.fentedex.news.analytics.Analytics;
import com.transsnet.news.more.ng.R;

import java.util.List;

public final class HeadlineHolder extends ArticleViewHolder<HeadlineBean> implements View.OnClickListener {
    View rootView;

    TextView moreText;

    ImageView moreIcon;

    RecyclerView recyclerView;

    private HeadlineAdapter adapter;

    public HeadlineHolder(@NonNull Activity activity, @NonNull Fragment fragment, @NonNull View view) {
        super(activity, fragment, view);
    }

    @Override
    public final void onClick(View v) {
        if (v.getId() == R.id.iv_more || v.getId() == R.id.tv_more) {
            // The fragment must be an ArticleListFragment, otherwise these casts throw
            // ClassCastException. The channel id and name come from it.
            HeadlineActivity.start(activity, ((ArticleListFragment) fragment).getmChannelId(),
                    ((ArticleListFragment) fragment).getmChannelName());
            Analytics.logEvent(source, null, "0", "headline_read_more", "headline");
        }
    }

    @Override
    protected final void onItemsChanged(List<Object> payloads) {}

    @Override
    protected final void bindViews(@NonNull View view) {
        rootView = view;
        moreText = view.findViewById(R.id.tv_more);
        moreIcon = view.findViewById(R.id.iv_more);
        recyclerView = view.findViewById(R.id.recyclerView);
    }

    @Override
    protected final void bindData() {
        // Listeners are set on each bind, and onClick tells the two views apart by id.
        moreText.setOnClickListener(this);
        moreIcon.setOnClickListener(this);
        // The adapter, layout manager and snap helper are set up once per holder. Later binds only
        // hand the new headlines to the existing adapter, so the snap helper is not attached to
        // the RecyclerView a second time.
        if (adapter == null) {
            adapter = new HeadlineAdapter(activity, fragment);
            adapter.setArticles(source, data.headlines);
            recyclerView.setAdapter(adapter);

            LinearLayoutManager headlinelayoutManager = new LinearLayoutManager(activity);
            headlinelayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(headlinelayoutManager);

            GravityPagerSnapHelper gravityHorizontalHelper = new GravityPagerSnapHelper();
            gravityHorizontalHelper.attachToRecyclerView(recyclerView);
        } else {
            adapter.setArticles(source, data.headlines);
        }
    }
}

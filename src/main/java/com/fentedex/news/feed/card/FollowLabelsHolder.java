/*
 * Binds a feed card that lists follow labels in an inner RecyclerView through
 * FootballFollowAdapter.
 */
package com.fentedex.news.feed.card;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fentedex.news.feed.FootballFollowAdapter;
import com.transsnet.news.more.ng.R;

import java.util.List;

public final class FollowLabelsHolder extends ArticleViewHolder<FollowLabelsData> {

    private RecyclerView recyclerView;

    public FollowLabelsHolder(@NonNull Activity activity, @NonNull Fragment fragment, @NonNull View rootView) {
        super(activity, fragment, rootView);
    }

    @Override
    protected final void bindViews(@NonNull View view) {
        recyclerView = view.findViewById(R.id.ry);
    }

    @Override
    protected final void bindData() {
        // A new adapter is built on every bind and its items are replaced with data.labels, so
        // nothing carries over from the previous card. Payload updates are ignored by
        // onItemsChanged.
        FootballFollowAdapter adapter = new FootballFollowAdapter(fragment, activity,
            source);
        recyclerView.setAdapter(adapter);

        adapter.items.clear();
        adapter.items.addAll(data.labels);
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void onItemsChanged(List<Object> payloads) {

    }
}

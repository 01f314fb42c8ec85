/*
 * Binds the recommended-follow card: a title, a more button and an inner RecyclerView of follow
 * labels driven by FollowAdapter. Removal events from the adapter update the card's label list and
 * report the card's removal to the presenter with its position. Label payloads refresh one inner
 * row. Through RecommendMoreClickListener, the more button opens the explore screen or the main
 * screen depending on follow state.
 */
package com.fentedex.news.feed.card;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fentedex.news.activity.FollowExploreActivity;
import com.fentedex.news.activity.MainActivity;
import com.fentedex.news.data.FollowLabelData;
import com.fentedex.news.store.FollowStore;
import com.fentedex.news.feed.FollowAdapter;
import com.transsnet.news.more.ng.R;

import java.util.List;

public final class RecommendHolder extends ArticleViewHolder<FollowLabelCard> implements View.OnClickListener {

    View rootView;

    TextView titleView;

    TextView moreButton;

    RecyclerView recyclerView;

    private FollowAdapter adapter;

    public RecommendHolder(@NonNull Activity activity, @NonNull Fragment fragment, @NonNull View view) {
        super(activity, fragment, view);
    }

    /**
     * Does nothing. The more button uses RecommendMoreClickListener instead.
     */
    @Override
    public final void onClick(View v) {
    }

    @Override
    protected final void bindViews(@NonNull View view) {
        rootView = view;
        titleView = view.findViewById(R.id.textView);
        moreButton = view.findViewById(R.id.tv_recommend_more);
        recyclerView = view.findViewById(R.id.ry_recommend);
    }

    @Override
    protected final void bindData() {
        titleView.setText(titleView.getContext().getString(R.string.recommended_for_you));

        moreButton.setOnClickListener(new RecommendMoreClickListener(this));

        // A new adapter with source foryou is built on each bind, so a recycled holder never
        // reuses the previous card's adapter.
        adapter = new FollowAdapter(fragment, activity, "foryou");
        recyclerView.setAdapter(adapter);

        // The adapter gets the same list object as data.labels, not a copy, so the removal in
        // onLabelRemoved changes the list the adapter reads.
        adapter.labels = data.labels;
        adapter.notifyDataSetChanged();

        adapter.changeListener = new FollowAdapter.FollowChangeListener() {
            @Override
            public void onLabelRemoved(FollowLabelData label) {
                data.labels.remove(label);
            }

            @Override
            public void onItemRemoved() {
                // getAdapterPosition is read when the removal happens, so the card's current
                // position is reported rather than its position at bind time.
                presenter.notifyItemRemoved(getAdapterPosition(), data);
            }
        };
    }

    @Override
    public final void onItemsChanged(List<Object> payloads) {
        if (!payloads.isEmpty()) {
            Object payload = payloads.get(0);
            // Only the first payload is used, and only when it is a FollowLabelData. indexOf
            // matches by equals and gives -1 when the label is absent.
            if (payload instanceof FollowLabelData) {
                FollowLabelData label = (FollowLabelData) payload;
                adapter.notifyItemChanged(data.labels.indexOf(label), label);
            }
        }
    }

    final void openFollowScreen() {
        // The explore screen needs at least 5 followed labels and a synced store. For example, 5
        // followed but unsynced, or 4 followed, opens MainActivity with DEFAULT_NIVAGITION_ITEM
        // set to 1 and CLEAR_TOP instead.
        if (FollowStore.getFollowed().size() >= 5 && FollowStore.isSynced()) {
            FollowExploreActivity.start(activity);
        } else {
            Intent intent = new Intent(activity, MainActivity.class);
            intent.putExtra("DEFAULT_NIVAGITION_ITEM", 1);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
        }
    }
}

/*
 * Binds a list of follow labels to rows. The list is held by reference in a public field, so the
 * owner can edit it and then notify. A full bind sets the avatar, name, follower count and button
 * state. It wires the button to FollowManager's toggle, with a FollowItemCallback built from this
 * holder and label. A tap on the row opens the label through FollowLabelNavigator. A partial bind
 * with the follow payload rereads only the label's follow state.
 */
package com.fentedex.news.fragment;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentedex.news.data.FollowLabelData;
import com.fentedex.news.feed.FollowItemCallback;
import com.fentedex.news.follow.FollowManager;
import com.fentedex.news.follow.homepage.FollowLabelNavigator;
import com.fentedex.news.widget.CircleImageView;
import com.fentedex.news.widget.FollowButton;
import com.transsnet.news.more.ng.R;

import java.util.List;

/**
 * Rows of follow labels: avatar, name, followers and a follow button. A row opens the label's
 * homepage; the payload "follow" redraws only the button.
 */
public class FollowLabelAdapter extends RecyclerView.Adapter<FollowLabelAdapter.FollowLabelViewHolder> {
    final String channelId;
    final FragmentActivity activity;
    /**
     * Public and not copied, so subclasses and owners share this exact list with the adapter.
     */
    public List<FollowLabelData> items;

    public FollowLabelAdapter(String channelId, FragmentActivity activity, List<FollowLabelData> items) {
        this.channelId = channelId;
        this.activity = activity;
        this.items = items;
    }

    @NonNull
    @Override
    public FollowLabelViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FollowLabelViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_follow_label, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull FollowLabelViewHolder holder, int position) {
        // Every full bind resets all views and both listeners. A recycled holder therefore never
        // keeps the previous label's state or actions.
        final FollowLabelData label = items.get(position);
        FollowManager.bindVipAvatar(holder.logoView, label);
        holder.nameView.setText(label.name);
        // The followers string is a format; label.count fills its argument.
        holder.countView.setText(activity.getString(R.string.followers, label.count));
        holder.followButton.setFollowed(label.isFollowed());
        // The listener captures this holder and label, so the callback can update this row's
        // button once the toggle completes.
        holder.followButton.setFollowListener(button -> FollowManager.getInstance().toggleFollow(label, new FollowItemCallback(holder, label)));
        holder.itemView.setOnClickListener(v -> FollowLabelNavigator.open(activity, label));
    }

    @Override
    public void onBindViewHolder(@NonNull FollowLabelViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Uses contains, not equals. A payload batch that includes follow among others still takes
        // the short path and redraws only the button.
        if (payloads.contains("follow")) {
            holder.followButton.setFollowed(items.get(position).isFollowed());
        } else {
            // For an empty payload list or any other payload, the base class falls back to the
            // full two-argument bind.
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * followButton is public, unlike the other views, so code given only a holder can reach the
     * button.
     */
    public static class FollowLabelViewHolder extends RecyclerView.ViewHolder {
        final CircleImageView logoView;
        final TextView nameView;
        final TextView countView;
        public final FollowButton followButton;

        FollowLabelViewHolder(View itemView) {
            super(itemView);
            logoView = itemView.findViewById(R.id.iv_label_logo);
            nameView = itemView.findViewById(R.id.tv_label_name);
            countView = itemView.findViewById(R.id.tv_label_count);
            followButton = itemView.findViewById(R.id.follow_button);
        }
    }
}

/*
 * Binds the recommended follow labels into rows of logo, name and follow button, and sends follow
 * taps to FollowManager.toggleFollow. When a follow succeeds, the label is taken out of labels and
 * its row animates away. An unfollow, a failure, or a label that is no longer in the list only
 * resets the button. changeListener hears about each removed label and, once labels is empty, that
 * the whole card should go.
 */
package com.fentedex.news.feed;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentedex.news.analytics.Analytics;
import com.fentedex.news.data.FollowLabelData;
import com.fentedex.news.follow.FollowManager;
import com.fentedex.news.widget.FollowButton;
import com.transsnet.news.more.ng.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Row of recommended labels in the "recommended for you" card. A label that gets followed leaves
 * the row; when none is left the card asks to be removed.
 */
public class FollowAdapter extends RecyclerView.Adapter<FollowAdapter.LabelHolder> {
    public List<FollowLabelData> labels = new ArrayList<>();
    public FollowChangeListener changeListener;
    private final String source;

    /**
     * fragment and activity are not kept; only source is stored, for the analytics event logged on
     * each tap.
     */
    public FollowAdapter(Fragment fragment, Activity activity, String source) {
        this.source = source;
    }

    @Override
    public int getItemCount() {
        // labels is public and may be replaced from outside, so a null list counts as zero rows.
        return labels == null ? 0 : labels.size();
    }

    @NonNull
    @Override
    public LabelHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new LabelHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_follow_recommend, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull LabelHolder holder, int position) {
        final FollowLabelData label = labels.get(position);
        holder.nameView.setText(label.name);
        FollowManager.loadLogo(holder.logoView, label, R.drawable.ic_follow_default);
        holder.followButton.setFollowed(label.isFollowed());
        // The listener captures this row's label object rather than its position, so removals that
        // shift rows later still act on the right label.
        holder.followButton.setFollowListener(button -> {
            FollowManager.getInstance().toggleFollow(label, new FollowManager.FollowCallback() {
                @Override
                public void onFollowChanged(boolean isFollowed) {
                    // The index is looked up when the result arrives, because earlier removals may
                    // have shifted it; -1 means the label has already left the list.
                    int index = labels.indexOf(label);
                    if (!isFollowed || index < 0) {
                        button.setFollowed(isFollowed);
                        return;
                    }
                    // onLabelRemoved runs while the label is still in labels; the list change and
                    // the notify follow it.
                    if (changeListener != null) changeListener.onLabelRemoved(label);
                    labels.remove(label);
                    // For example, with labels [A, B, C] and B followed, index is 1, the list
                    // becomes [A, C], and row 1 animates out.
                    notifyItemRemoved(index);
                    if (labels.isEmpty() && changeListener != null) changeListener.onItemRemoved();
                }

                @Override
                public void onFailure() {
                    // A failed request puts the button back to whatever the label itself reports
                    // as followed.
                    button.setFollowed(label.isFollowed());
                }
            });
            // The event is logged on every tap, before the result arrives, for follows and
            // unfollows alike.
            Analytics.logEvent(source, label.id, "0", "follow", "channel_list");
        });
    }

    @Override
    public void onBindViewHolder(@NonNull LabelHolder holder, int position, @NonNull List<Object> payloads) {
        // Only the first payload is checked. Anything else falls back to a full bind, which also
        // installs a new follow listener.
        if (!payloads.isEmpty() && payloads.get(0) instanceof FollowLabelData) {
            holder.followButton.setFollowed(((FollowLabelData) payloads.get(0)).isFollowed());
        } else {
            onBindViewHolder(holder, position);
        }
    }

    public interface FollowChangeListener {
        void onLabelRemoved(FollowLabelData label);

        void onItemRemoved();
    }

    static final class LabelHolder extends RecyclerView.ViewHolder {
        final ImageView logoView;
        final TextView nameView;
        final FollowButton followButton;

        LabelHolder(@NonNull View itemView) {
            super(itemView);
            logoView = itemView.findViewById(R.id.iv_icon);
            nameView = itemView.findViewById(R.id.tv_name);
            followButton = itemView.findViewById(R.id.follow_button);
        }
    }
}

/*
 * Dialog fragment listing the replies to one comment. newInstance stores the article id, comment
 * id and reply count in the arguments. onCreateView sets the title from that count and starts an
 * asynchronous Retrofit request for the comments, asking for as many as the count. When a usable
 * reply arrives, one row per reply is inflated into repliesLayout. Failures and unusable replies
 * leave the list empty.
 */
package com.fentedex.news.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentedex.news.data.Comment;
import com.fentedex.news.data.MatchPostInfoResponse;
import com.fentedex.news.network.ApiService;
import com.fentedex.news.network.ServiceFactory;
import com.transsnet.news.more.ng.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Sheet with the replies to one comment. */
public class RepliesFragment extends DialogFragment {
    /**
     * Set in onCreateView and filled later by the request callback, which checks isAdded before
     * touching it.
     */
    private LinearLayout repliesLayout;

    /**
     * position is the comment's row in the caller's list; articleId is the id the comments hang
     * on.
     */
    public static RepliesFragment newInstance(int position, String articleId, String commentId, int replyCnt, boolean showInput, String refer) {
        // Arguments are read back by these exact keys in onCreateView, so the strings must match
        // on both sides.
        Bundle args = new Bundle();
        args.putString("article_id", articleId);
        args.putString("comment_id", commentId);
        args.putInt("reply_count", replyCnt);
        RepliesFragment fragment = new RepliesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_replies, container, false);
        repliesLayout = root.findViewById(R.id.ll_replies);
        TextView titleView = root.findViewById(R.id.tv_replies_title);
        // The count is converted to a String before formatting; for example, 12 becomes "12" in
        // the replies_title format.
        titleView.setText(getString(R.string.replies_title, String.valueOf(getArguments().getInt("reply_count"))));
        // The fourth argument passes the reply count as text, so a count of 12 sends "12". The
        // third argument is null.
        ServiceFactory.create(ApiService.class)
                .getAllComments(getArguments().getString("article_id"), getArguments().getString("comment_id"), null, "" + getArguments().getInt("reply_count"))
                .enqueue(new Callback<MatchPostInfoResponse>() {
                    @Override
                    public void onResponse(Call<MatchPostInfoResponse> call, Response<MatchPostInfoResponse> response) {
                        MatchPostInfoResponse body = response.body();
                        // The callback can run after the dialog has gone, so isAdded guards the
                        // inflater. Result 100 is the only value accepted, and a missing body,
                        // post or comment list means nothing is shown.
                        if (!isAdded() || body == null || body.result != 100 || body.post == null || body.post.comments == null) {
                            return;
                        }
                        for (Comment reply : body.post.comments) {
                            // Inflated against repliesLayout with attachToRoot false. Layout
                            // params come from that parent, and addView below does the attaching.
                            View row = getLayoutInflater().inflate(R.layout.item_original_comment, repliesLayout, false);
                            ((TextView) row.findViewById(R.id.tv_comment_name)).setText(reply.replyerNickName);
                            ((TextView) row.findViewById(R.id.tv_comment_text)).setText(reply.text);
                            // Rows are appended in the order the response lists the comments.
                            repliesLayout.addView(row);
                        }
                    }

                    // Failures are silent: the title keeps the count and the list stays empty.
                    @Override
                    public void onFailure(Call<MatchPostInfoResponse> call, Throwable t) {
                    }
                });
        // Returned before the request completes; rows appear whenever the response arrives.
        return root;
    }
}

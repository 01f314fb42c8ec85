/*
 * Shows the comments of the article in its arguments as a list that grows one page at a time. The
 * comments field is the adapter's only data, and each load appends the page after the last shown
 * comment id. A load runs when the view is created, on the refresh layout's load-more, and on
 * every BaseCommentSuccess event from RxBus. Each successful load posts OriginalCommentLoadResult,
 * which CommentLoadResultConsumer uses to show the comment bar. The bus subscription is released
 * in onDestroyView.
 */
package com.fentedex.news.newsdetail.original;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentedex.news.data.BaseCommentSuccess;
import com.fentedex.news.data.Comment;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.data.MatchPostInfoResponse;
import com.fentedex.news.data.OriginalCommentLoadResult;
import com.fentedex.news.network.ApiService;
import com.fentedex.news.network.ServiceFactory;
import com.fentedex.news.util.RxBus;
import com.fentedex.news.widget.CustomRefreshHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.transsnet.news.more.ng.R;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** The comments of one article, a page at a time; loads the next page after a comment is posted. */
public class OriginalCommentsFragment extends Fragment {
    /**
     * Belongs to the fragment rather than the view, so if the view is recreated its first load
     * continues after the comments already held.
     */
    private final List<Comment> comments = new ArrayList<>();
    private RecyclerView.Adapter<CommentHolder> adapter;
    private TextView emptyView;
    private SmartRefreshLayout refreshLayout;
    private Disposable subscription;

    public static OriginalCommentsFragment newInstance(ListArticle article, String tag) {
        Bundle args = new Bundle();
        args.putParcelable("article", article);
        // The tag string is stored next to the article, but loadComments reads only the article.
        args.putString("tag", tag);
        OriginalCommentsFragment fragment = new OriginalCommentsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_original_comments, container, false);
        emptyView = root.findViewById(R.id.tv_no_comment);
        RecyclerView list = root.findViewById(R.id.comment_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new RecyclerView.Adapter<CommentHolder>() {
            @NonNull
            @Override
            public CommentHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new CommentHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_original_comment, parent, false));
            }

            @Override
            public void onBindViewHolder(@NonNull CommentHolder holder, int position) {
                Comment comment = comments.get(position);
                holder.nameView.setText(comment.replyerNickName);
                holder.textView.setText(comment.text);
            }

            @Override
            public int getItemCount() {
                return comments.size();
            }
        };
        list.setAdapter(adapter);
        refreshLayout = root.findViewById(R.id.smartRefreshLayout);
        // Pull-to-refresh is switched off, so new pages come only from load-more at the bottom or
        // from a posted-comment event.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(layout -> loadComments());
        CustomRefreshHeader footer = new CustomRefreshHeader(getContext());
        footer.setLoadingText(getString(R.string.loading_more_comments));
        footer.setNoMoreDataText(getString(R.string.no_more_comments_line));
        refreshLayout.setRefreshFooter(footer);
        // Each posted-comment event loads the page after the last shown comment rather than
        // reloading from the start.
        subscription = RxBus.EventBus.getInstance().toObservable(BaseCommentSuccess.class).subscribe(event -> loadComments());
        // On the first call comments is empty, lastId is null, and the first page is requested.
        loadComments();
        return root;
    }

    /** Loads the page after the last shown comment (lastId), or the first page when none is shown. */
    private void loadComments() {
        ListArticle article = getArguments().getParcelable("article");
        // Without an article argument nothing is requested, and the load-more footer is not
        // finished.
        if (article == null) {
            return;
        }
        // For shown comments with ids a, b and c, lastId is "c".
        String lastId = comments.isEmpty() ? null : comments.get(comments.size() - 1).commentId;
        ServiceFactory.create(ApiService.class).getAllComments(article.topicId, null, lastId, "" + 3)
                .enqueue(new Callback<MatchPostInfoResponse>() {
                    @Override
                    public void onResponse(Call<MatchPostInfoResponse> call, Response<MatchPostInfoResponse> response) {
                        MatchPostInfoResponse body = response.body();
                        // A reply arriving after the fragment is detached, an empty body, or any
                        // result other than 100 ends the load as failed and leaves the list as it
                        // is.
                        if (!isAdded() || body == null || body.result != 100 || body.post == null) {
                            refreshLayout.finishLoadMore(false);
                            return;
                        }
                        // A page with no comment list appends nothing but still counts as a
                        // successful load.
                        if (body.post.comments != null) {
                            comments.addAll(body.post.comments);
                        }
                        refreshLayout.finishLoadMore();
                        // An empty or missing page marks the end, so the footer switches to its
                        // no-more text; a page that has comments keeps load-more active.
                        refreshLayout.setNoMoreData(body.post.comments == null || body.post.comments.isEmpty());
                        adapter.notifyDataSetChanged();
                        // The empty view shows only while nothing at all has loaded.
                        emptyView.setVisibility(comments.isEmpty() ? View.VISIBLE : View.GONE);
                        RxBus.EventBus.getInstance().post(new OriginalCommentLoadResult());
                    }

                    @Override
                    public void onFailure(Call<MatchPostInfoResponse> call, Throwable t) {
                        // On failure the list is unchanged, so the next load-more asks for the
                        // same page again.
                        refreshLayout.finishLoadMore(false);
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering stops the bus from calling loadComments once this view is gone.
        RxBus.unregister(subscription);
    }

    static final class CommentHolder extends RecyclerView.ViewHolder {
        final TextView nameView;
        final TextView textView;

        CommentHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_comment_name);
            textView = itemView.findViewById(R.id.tv_comment_text);
        }
    }
}

/*
 * Bottom bar that gets its hosting Activity and its article through setters. Each action checks
 * these first, so setActivity and setArticleCommentData must be called before the buttons do
 * anything. The input button opens a CommentInputDialogFragment for the article's topic, and the
 * count jumps to the first comment in a NewsDetailActivity. The like icon sends a like or unlike
 * request. The liked field mirrors the icon's selected state and changes only through
 * setLikeStatus, which a tap reaches only after the server confirms.
 */
package com.fentedex.news.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.CommentInputDialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentedex.news.data.CircleBaseResponse;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.network.ApiService;
import com.fentedex.news.network.ServiceFactory;
import com.fentedex.news.newsdetail.NewsDetailActivity;
import com.fentedex.news.util.CountFormatter;
import com.transsnet.news.more.ng.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Bottom bar of the detail page: opens the comment input, jumps to the comments and likes the
 * article (announced with the "action_like_status" broadcast, key_is_from_bottom true).
 */
public class CommentBottomView extends LinearLayout implements View.OnClickListener {
    private final TextView countView;
    private final View likeView;
    private Activity activity;
    private ListArticle article;
    /**
     * Last like state that was set or confirmed; the next tap on the like icon asks for its
     * opposite.
     */
    private boolean liked;

    public CommentBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_comment_bottom, this);
        countView = findViewById(R.id.tv_bottom_comment_count);
        likeView = findViewById(R.id.iv_bottom_like);
        findViewById(R.id.tv_bottom_comment_input).setOnClickListener(this);
        countView.setOnClickListener(this);
        likeView.setOnClickListener(this);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /** The original web page has no comment rows to jump to. */
    public void setOriginalMode(boolean originalMode) {
        countView.setVisibility(originalMode ? GONE : VISIBLE);
    }

    /** The bar shows no favourite state of its own, so there is nothing to refresh. */
    public void refreshFavoriteState() {
    }

    public void setLikeStatus(boolean liked) {
        this.liked = liked;
        likeView.setSelected(liked);
    }

    public void setCountTv(int count) {
        countView.setText(CountFormatter.format(count));
    }

    public void setArticleCommentData(ListArticle article) {
        this.article = article;
    }

    public void focusCommentInput() {
        // Needs a FragmentActivity for its support fragment manager and an article for its topic
        // id; without either, the call does nothing.
        if (article != null && activity instanceof FragmentActivity) {
            CommentInputDialogFragment.newInstance(article.topicId)
                    .show(((FragmentActivity) activity).getSupportFragmentManager(), "TAG_ARTICLE");
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_bottom_comment_input) {
            focusCommentInput();
        } else if (id == R.id.tv_bottom_comment_count) {
            if (activity instanceof NewsDetailActivity) {
                ((NewsDetailActivity) activity).scrollToFirstComment();
            }
        } else if (id == R.id.iv_bottom_like && article != null) {
            // The target state is captured here, so the response applies what was asked for even
            // if liked changes before it arrives.
            final boolean like = !liked;
            // The like flag goes to the server as "1" for like and "0" for unlike.
            ServiceFactory.create(ApiService.class).circleLike(article.topicId, null, like ? "1" : "0")
                    .enqueue(new Callback<CircleBaseResponse>() {
                        @Override
                        public void onResponse(Call<CircleBaseResponse> call, Response<CircleBaseResponse> response) {
                            // Only a body with result code 100 counts as success. An empty body or
                            // any other code leaves the icon unchanged and sends no broadcast.
                            if (response.body() == null || response.body().result != 100) {
                                return;
                            }
                            setLikeStatus(like);
                            // Local receivers of action_like_status get the article id and the new
                            // state, and the bottom flag marks the change as coming from this bar.
                            Intent intent = new Intent("action_like_status");
                            intent.putExtra("key_article_id", article.id);
                            intent.putExtra("key_like_status", like);
                            intent.putExtra("key_is_from_bottom", true);
                            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                        }

                        @Override
                        public void onFailure(Call<CircleBaseResponse> call, Throwable t) {
                        }
                    });
        }
    }
}

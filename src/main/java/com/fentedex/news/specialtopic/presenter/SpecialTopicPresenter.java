/*
 * Feeds a RecyclerView from one list, dataList, which holds the topic's articles followed by
 * comment rows. reload fetches the articles, picks the topic id whose comments to show, then
 * chains to loadComments for the first comment page. loadMore asks for the page after the last
 * comment id. Screen states go through the view's showCallback, and the adapter set by bindAdapter
 * is notified of each change. The article update methods find rows by id and edit them in place.
 */
package com.fentedex.news.specialtopic.presenter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.fentedex.news.data.BaseData;
import com.fentedex.news.data.BaseResponse;
import com.fentedex.news.data.Comment;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.data.MatchPostInfoResponse;
import com.fentedex.news.feed.ArticleListContract;
import com.fentedex.news.feed.card.ArticleViewHolder;
import com.fentedex.news.network.ApiService;
import com.fentedex.news.network.ServiceFactory;
import com.fentedex.news.specialtopic.contract.SpecialTopicContract;
import com.fentedex.news.util.RxTransformers;
import com.fentedex.news.widget.loading.callback.EmptyCallback;
import com.fentedex.news.widget.loading.callback.ErrorCallback;
import com.fentedex.news.widget.loading.callback.NetworkErrorCallback;

import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A special topic's list: its articles, then the comments on the topic's article (rows -19, or one
 * -20 row when there are none), paged by the last comment id.
 */
public class SpecialTopicPresenter implements ArticleListContract.ArticleListPresenter {
    /**
     * Page size sent to the comments request, as a string.
     */
    private static final String COMMENT_PAGE = "10";

    private final String topicId;
    private final ListArticle article;
    private final String articleId;
    private final SpecialTopicContract.SpecialTopicView view;

    /** Ids of the comments in the list; a page adds only new ones. */
    public final List<String> commentIds = new ArrayList<>();
    public final List<BaseData> dataList = new ArrayList<>();
    /**
     * Stays null until bindAdapter is called; every notify checks for it.
     */
    public RecyclerView.Adapter adapter;
    /** Topic id of the article whose comments are listed. */
    private String commentTopicId;

    public SpecialTopicPresenter(String topicId, ListArticle article, String articleId, SpecialTopicContract.SpecialTopicView view) {
        this.topicId = topicId;
        this.article = article;
        this.articleId = articleId;
        this.view = view;
    }

    @Override
    public void refresh() {
        reload(false);
    }

    /**
     * Loads the articles and the first comment page again; scrollToComments then shows the
     * comments (after the user commented).
     */
    public void reload(final boolean scrollToComments) {
        // Requests the topic's articles with "first" and 20; only the comments page further.
        ServiceFactory.create(ApiService.class).getFollowArticle(topicId, "first", 20)
                .compose(RxTransformers.<BaseResponse<List<ListArticle>>>ioToMain())
                .subscribe(response -> {
                    // Only bizCode 10000 counts as success. Any other code shows the error state
                    // and leaves the old list as it was.
                    if (response.bizCode != 10000) {
                        view.showCallback(ErrorCallback.class);
                        return;
                    }
                    // A null data field is treated as no articles, so showList can still reach the
                    // empty state.
                    List<ListArticle> articles = response.data != null ? response.data : new ArrayList<>();
                    dataList.clear();
                    // Cleared together with the list, so the first comment page is not filtered
                    // against the previous load.
                    commentIds.clear();
                    dataList.addAll(articles);
                    commentTopicId = findCommentTopicId(articles);
                    view.showFloatCommentBtn(commentTopicId);
                    // Without a topic id there are no comments to fetch, so the articles show with
                    // load-more off.
                    if (TextUtils.isEmpty(commentTopicId)) {
                        showList(false);
                    } else {
                        loadComments(null, scrollToComments);
                    }
                }, e -> view.showCallback(e instanceof ConnectException || e instanceof UnknownHostException
                        ? NetworkErrorCallback.class : ErrorCallback.class));
    }

    private String findCommentTopicId(List<ListArticle> articles) {
        // The article handed in wins. Otherwise the article whose id equals articleId is used, or
        // else the first article. With no handed-in article and no articles, the result is null.
        if (article != null) {
            return article.topicId;
        }
        for (ListArticle a : articles) {
            if (a.id != null && a.id.equals(articleId)) {
                return a.topicId;
            }
        }
        return articles.isEmpty() ? null : articles.get(0).topicId;
    }

    private void loadComments(final String lastCommentId, final boolean scrollToComments) {
        // Retrofit on Android runs these callbacks on the main thread, so they may touch the list
        // and the view directly.
        ServiceFactory.create(ApiService.class).getAllComments(commentTopicId, null, lastCommentId, COMMENT_PAGE)
                .enqueue(new Callback<MatchPostInfoResponse>() {
                    @Override
                    public void onResponse(Call<MatchPostInfoResponse> call, Response<MatchPostInfoResponse> response) {
                        MatchPostInfoResponse body = response.body();
                        // A missing body, a result other than 100, or a missing post block goes
                        // through the same path as a network failure.
                        if (body == null || body.result != 100 || body.post == null) {
                            onFailure(call, new IllegalStateException("comments"));
                            return;
                        }
                        List<Comment> page = body.post.comments != null ? body.post.comments : new ArrayList<Comment>();
                        // A null lastCommentId marks the first page.
                        addComments(page, lastCommentId == null);
                        if (lastCommentId == null) {
                            // The first page redraws everything with load-more on; later pages
                            // were already inserted by addComments.
                            showList(true);
                            if (scrollToComments) {
                                view.scrollToFirstComment();
                            }
                        } else if (page.isEmpty()) {
                            // An empty later page means the comments are exhausted.
                            view.finishLoadMoreWithNoMoreData();
                        } else {
                            view.finishLoadMore();
                        }
                    }

                    @Override
                    public void onFailure(Call<MatchPostInfoResponse> call, Throwable t) {
                        // On the first page, load-more stays off. A failed later page only closes
                        // the load-more, so it can be tried again.
                        if (lastCommentId == null) {
                            // The articles still show; only the comments are missing.
                            showList(false);
                        } else {
                            view.finishLoadMore();
                        }
                    }
                });
    }

    private void addComments(List<Comment> page, boolean first) {
        // Rows added by this page start here; the value is used for the range insert below.
        int start = dataList.size();
        for (Comment comment : page) {
            // Comments already listed are skipped, so overlapping pages never add one twice. The
            // check scans the id list, so it is linear for each comment.
            if (!commentIds.contains(comment.commentId)) {
                commentIds.add(comment.commentId);
                dataList.add(comment);
            }
        }
        // The -20 placeholder is added only on a first page with no comments. loadMore then finds
        // no last id and ends paging.
        if (first && commentIds.isEmpty()) {
            Comment none = new Comment();
            none.type = -20;
            dataList.add(none);
        }
        if (!first && adapter != null) {
            // With 3 rows before and 10 new comments, this notifies positions 3 to 12. On the
            // first page, the full refresh in showList does this instead.
            adapter.notifyItemRangeInserted(start, dataList.size() - start);
        }
    }

    private void showList(boolean withComments) {
        // With no articles and no comment rows, the empty state is shown instead of a list.
        if (dataList.isEmpty()) {
            view.showCallback(EmptyCallback.class);
            return;
        }
        view.showCallback(null);
        view.setEnableLoadMore(withComments);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void loadMore(ArticleListContract.LoadMoreListener loadMoreListener) {
        // The last id in commentIds is the cursor sent as lastCommentId for the next page.
        String last = commentIds.isEmpty() ? null : commentIds.get(commentIds.size() - 1);
        if (last == null) {
            // No comment ids (none loaded, or only the placeholder) means there is nothing to page
            // from.
            view.finishLoadMoreWithNoMoreData();
        } else {
            loadComments(last, false);
        }
    }

    @Override
    public void preLoad() {
    }

    @Override
    public void midRefresh() {
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return dataList.get(position).getType();
    }

    @Override
    public BaseData getData(int position) {
        return dataList.get(position);
    }

    @Override
    public void bindAdapter(RecyclerView.Adapter<ArticleViewHolder> adapter) {
        this.adapter = adapter;
    }

    @Override
    public void vskitUpdateLike(String id, boolean like) {
    }

    @Override
    public void vskitUpdateComment(String id, long comment) {
    }

    @Override
    public void vskitUpdateViewNum(String vskitId) {
    }

    @Override
    public void vskitUpdateShare(String vskitId, long shareCount) {
    }

    private int indexOfArticle(String id) {
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i) instanceof ListArticle && TextUtils.equals(((ListArticle) dataList.get(i)).id, id)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void articleUpdateLike(String articleId, boolean like) {
        int i = indexOfArticle(articleId);
        if (i >= 0) {
            ListArticle a = (ListArticle) dataList.get(i);
            // likeNum moves only when the state changes. With like "0" and likeNum 5, true gives 6
            // and "1"; a second true leaves 6.
            if (like != "1".equals(a.like)) {
                a.likeNum += like ? 1 : -1;
            }
            a.like = like ? "1" : "0";
            notifyItemChanged(i);
        }
    }

    /** Sets the article's comment count to the given total. */
    @Override
    public void updateCommentNum(String articleId, int count) {
        // Unknown ids are ignored here, as in the other update methods.
        int i = indexOfArticle(articleId);
        if (i >= 0) {
            ((ListArticle) dataList.get(i)).commentNum = count;
            notifyItemChanged(i);
        }
    }

    @Override
    public void articleUpdateShare(String articleId) {
        int i = indexOfArticle(articleId);
        if (i >= 0) {
            ((ListArticle) dataList.get(i)).shareNum++;
            notifyItemChanged(i);
        }
    }

    @Override
    public void notifyItemChanged(int position) {
        if (adapter != null) {
            adapter.notifyItemChanged(position);
        }
    }

    @Override
    public void notifyItemRemoved(int position, BaseData data) {
        // Removes the row by equals on the data object, then notifies the given position, so the
        // caller must pass a matching pair.
        dataList.remove(data);
        if (adapter != null) {
            adapter.notifyItemRemoved(position);
        }
    }

    @Override
    public void notifyAuthorFollow(String authorId, boolean focus) {
        // Every article by this author is updated, not just the first.
        for (int i = 0; i < dataList.size(); i++) {
            BaseData item = dataList.get(i);
            if (item instanceof ListArticle && ((ListArticle) item).publisher != null
                    && TextUtils.equals(((ListArticle) item).publisher.authorId, authorId)) {
                ((ListArticle) item).publisher.isFollow = focus;
                notifyItemChanged(i);
            }
        }
    }

    @Override
    public void allNotifyMatchSubscribed(boolean subscribed, String matchId) {
    }

    @Override
    public void onOpenNewsDetails(ListArticle article) {
    }

    @Override
    public String getPlayListName() {
        // Topic "42" gives "SPECIAL_TOPIC42".
        return "SPECIAL_TOPIC" + topicId;
    }

    @Override
    public void notifyPlayerChanged(String articleId, String tabId) {
    }

    @Override
    public boolean isFeedAudioList() {
        return false;
    }

    @Override
    public String getChannelId() {
        return topicId;
    }

    @Override
    public void deleteItem(String itemId) {
        // Goes through notifyItemRemoved so that the list and the adapter stay in step.
        int i = indexOfArticle(itemId);
        if (i >= 0) {
            notifyItemRemoved(i, dataList.get(i));
        }
    }

    @Override
    public List<ListArticle> getAudioArticleList() {
        List<ListArticle> list = new ArrayList<>();
        // Comments and other rows that are not articles are skipped.
        for (BaseData item : dataList) {
            if (item instanceof ListArticle && ((ListArticle) item).isAudio) {
                list.add((ListArticle) item);
            }
        }
        return list;
    }

    @Override
    public void setClicked(String itemId, boolean clicked) {
        // Sets the flag only; no redraw is requested.
        int i = indexOfArticle(itemId);
        if (i >= 0) {
            ((ListArticle) dataList.get(i)).isClicked = clicked;
        }
    }

    @Override
    public void setRelatedUnableDelete() {
    }
}

/*
 * Shows the article and comment list of one special topic. onCreate reads the arguments built by
 * newInstance and creates a SpecialTopicPresenter, which holds the data list and adapter. It also
 * subscribes to RxBus events and local broadcasts that patch that list, and onDestroy releases
 * both. initView wires the SmartRefreshLayout footer and the RecyclerView, then wraps the layout
 * in a LoadService whose retry reloads the data. The presenter drives the view through the
 * SpecialTopicView methods (load state, load-more, scrolling, the floating comment button,
 * toasts), and several of these reach back into the host activity.
 */
package com.fentedex.news.specialtopic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.fentedex.common.mvpbase.LazyBaseFragment;
import com.fentedex.common.widget.ToastMaker;
import com.fentedex.news.feed.ArticleListAdapter;
import com.fentedex.news.feed.ArticleListContract;
import com.fentedex.news.data.BaseCommentSuccess;
import com.fentedex.news.data.BaseData;
import com.fentedex.news.data.Comment;
import com.fentedex.news.data.CommentDetailsLike;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.follow.event.FollowEvent;
import com.fentedex.news.specialtopic.contract.SpecialTopicContract;
import com.fentedex.news.specialtopic.presenter.SpecialTopicPresenter;
import com.fentedex.news.util.MainThreadTransformer;
import com.fentedex.news.util.RxBus;
import com.fentedex.news.widget.ArticleItemDecoration;
import com.fentedex.news.widget.CustomRefreshHeader;
import com.fentedex.news.widget.loading.callback.LoadServiceCallbacks;
import com.fentedex.news.widget.loading.core.LoadService;
import com.fentedex.news.widget.loading.core.LoadServiceBuilder;
import com.fentedex.news.widget.loading.callback.EmptyCallback;
import com.fentedex.news.widget.loading.callback.ErrorCallback;
import com.fentedex.news.widget.loading.callback.LoadingCallback;
import com.fentedex.news.widget.loading.callback.NetworkErrorCallback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.transsnet.news.more.ng.R;

import io.reactivex.disposables.CompositeDisposable;

public class SpecialTopicFragment extends LazyBaseFragment
        implements SpecialTopicContract.SpecialTopicView,
        OnLoadMoreListener{

    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    private static final String LIST_ARTICLE = "LIST_ARTICLE";
    private static final String SPECIAL_TOPIC_ID = "SPECIAL_TOPIC_ID";
    private static final String ARTICLE_ID = "ARTICLE_ID";

    private String specialTopicId;
    private String articleId;
    private ListArticle article;

    /**
     * Created on demand in registerRxBus and handed to RxBus.unregister in onDestroy.
     */
    private CompositeDisposable compositeDisposable;

    // RecyclerView Adapter代理
    private ArticleListContract.ArticleListPresenter mPresenter;

    // 广播接收
    private SpecialTopicReceiver mReceiver;

    // 加载状态
    private LoadService loadService;

    // 列表视图控件封装
    private SmartRefreshLayout refreshLayout;
    /**
     * scrollToFirstComment uses it to position the list at the first comment.
     */
    private RecyclerView recyclerView;

    // 构造函数
    public static Fragment newInstance(String specialTopicId, @Nullable ListArticle listArticle, @Nullable String articleId) {
        Fragment fragment = new SpecialTopicFragment();
        Bundle bundle = new Bundle();
        bundle.putString(SPECIAL_TOPIC_ID, specialTopicId);
        bundle.putParcelable(LIST_ARTICLE, listArticle);
        bundle.putString(ARTICLE_ID, articleId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // With no arguments, all three fields stay null and the presenter is still built from
        // them.
        if (bundle != null) {
            specialTopicId = bundle.getString(SPECIAL_TOPIC_ID);
            article = bundle.getParcelable(LIST_ARTICLE);
            articleId = bundle.getString(ARTICLE_ID);
        }

        // 新建并注册代理
        mPresenter = new SpecialTopicPresenter(specialTopicId, article, articleId, this);
        // Subscriptions are made once per fragment instance, here in onCreate, and released only
        // in onDestroy.
        registerRxBus();
        // The receiver is registered only if getActivity() is non-null at this point.
        registerReceiver();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_special_topic_list, container, false);
    }

    @Override
    protected void initView(View contentView) {
        refreshLayout = contentView.findViewById(R.id.refresh_layout);
        recyclerView = contentView.findViewById(R.id.recycler_view);

        // The custom header object serves as the footer; its no-more-data text appears once
        // finishLoadMoreWithNoMoreData runs.
        CustomRefreshHeader customRefreshHeader = new CustomRefreshHeader(getContext());
        customRefreshHeader.setNoMoreDataText(getString(R.string.no_more_comments_line));
        refreshLayout.setRefreshFooter(customRefreshHeader);
        // Pull-to-refresh stays off and load-more starts off; the presenter turns load-more on
        // through setEnableLoadMore.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setNestedScrollingEnabled(true);
        refreshLayout.setOnLoadMoreListener(this);

        recyclerView.addItemDecoration(new ArticleItemDecoration(getContext()));
        recyclerView.setAdapter(new ArticleListAdapter(this, getActivity(), mPresenter));

        // initLoadSir must come after refreshLayout is found, because the LoadService is
        // registered on that view.
        initLoadSir();
    }

    private void initLoadSir() {
        LoadServiceBuilder.Builder builder = new LoadServiceBuilder.Builder()
                .addCallback(new LoadingCallback())
                .addCallback(new EmptyCallback(R.string.no_related_content))
                .addCallback(new ErrorCallback())
                .addCallback(new NetworkErrorCallback());
        // Loading is the state shown as soon as the service is registered.
        builder.defaultCallback = LoadingCallback.class;

        // The retry lambda shows loading again, asks the activity to load the follow detail if it
        // is still missing, and then refreshes the list.
        loadService = builder.build().register(refreshLayout, v -> {
            // loadService is assigned only after register returns, so the null check covers a
            // callback that fires before then.
            if (loadService != null) {
                loadService.showCallback(LoadingCallback.class);
                if (getActivity() instanceof SpecialTopicActivity) {
                    ((SpecialTopicActivity) getActivity()).ensureCoverageLoaded();
                }
                loadData();
            }
        });
    }

    private void registerRxBus() {
        // 订阅评论成功
        if (compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
        }

        compositeDisposable.add(RxBus.EventBus.getInstance().toObservable(BaseCommentSuccess.class)
                .compose(MainThreadTransformer.get())
                .subscribe(baseCommentSuccess -> {
                    // The cast gives access to commentIds and reload on the concrete presenter.
                    if (mPresenter instanceof SpecialTopicPresenter) {
                        SpecialTopicPresenter presenter = (SpecialTopicPresenter) mPresenter;

                        // 评论成功重新加载第一页
                        presenter.commentIds.clear();
                        presenter.reload(true);
                    }
                }));

        compositeDisposable.add(RxBus.EventBus.getInstance().toObservable(FollowEvent.class)
                .compose(MainThreadTransformer.get())
                .subscribe(followEvent -> {
                    // Passes the label's id and its new follow state so the presenter can update
                    // the items for that author.
                    mPresenter.notifyAuthorFollow(followEvent.label.getId(), followEvent.label.isFollowed());
                }));

        compositeDisposable.add(RxBus.EventBus.getInstance().toObservable(CommentDetailsLike.class)
                .compose(MainThreadTransformer.get())
                .subscribe(commentDetailsLike -> {
                    if (mPresenter instanceof SpecialTopicPresenter) {
                        SpecialTopicPresenter presenter = (SpecialTopicPresenter) mPresenter;
                        // A like event without a comment is dropped.
                        if (commentDetailsLike == null || commentDetailsLike.comment == null) {
                            return;
                        }
                        // Only items of type -19 that are Comment instances are compared by id.
                        // The first match takes the new like state and count and is redrawn at its
                        // index, and the scan stops there.
                        for (int i = 0; i < presenter.dataList.size(); i ++) {
                            BaseData baseData = presenter.dataList.get(i);
                            if (-19 == baseData.getType() && baseData instanceof Comment) {
                                Comment dataComment = (Comment)baseData;
                                if (TextUtils.equals(dataComment.getId(), commentDetailsLike.comment.getId())) {
                                    dataComment.like = commentDetailsLike.comment.like;
                                    dataComment.likeCount = commentDetailsLike.comment.likeCount;
                                    presenter.adapter.notifyItemChanged(i);
                                    break;
                                }
                            }
                        }
                    }
                }));
    }

    private void registerReceiver() {
        // An existing receiver is reused, so repeated calls never create a second receiver object.
        if (mReceiver == null) {
            mReceiver = new SpecialTopicReceiver();
        }

        // Each of the four actions is handled in SpecialTopicReceiver: feedback removal, like
        // state, comment count and share.
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_more_feed_back");
        filter.addAction("action_like_status");
        filter.addAction("action_comment_numbers");
        filter.addAction("ACTION_ARTICLE_STATUS_SHARE");

        if (getActivity() != null) {
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mReceiver, filter);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        RxBus.unregister(compositeDisposable);

        // Unregisters through the same activity-derived LocalBroadcastManager that
        // registerReceiver used.
        if (getActivity() != null && mReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mReceiver);
        }
    }

    @Override
    protected void loadData() {
        // Overrides the base fragment's load hook; the LoadService retry also calls it.
        mPresenter.refresh();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The presenter gets null here; the footer passes no extra context.
        mPresenter.loadMore(null);
    }

    @Override
    public void showCallback(Class<? extends LoadServiceCallbacks> callback) {
        // Ignored until initLoadSir has registered the service.
        if (loadService != null) {
            loadService.showCallback(callback);
        }
    }

    @Override
    public void setEnableLoadMore(boolean enabled) {
        // refreshLayout is set in initView, so these footer calls must come after the view is
        // created.
        refreshLayout.setEnableLoadMore(enabled);
    }

    @Override
    public void finishLoadMore() {
        refreshLayout.finishLoadMore();
    }

    @Override
    public void finishLoadMoreWithNoMoreData() {
        refreshLayout.finishLoadMoreWithNoMoreData();
    }

    // 滚动到第一个主评论
    @Override
    public void scrollToFirstComment() {
        // Walks the presenter's items from the top; the first item of type -19 or -20 collapses
        // the app bar and becomes the scroll target.
        for (int i = 0; i < mPresenter.getItemCount(); i ++) {
            BaseData baseData = mPresenter.getData(i);
            if (baseData.getType() == -19 || baseData.getType() == -20) {
                setAppBarExpanded(false, true);
                recyclerView.scrollToPosition(i);
                LinearLayoutManager layout = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (layout != null)
                    layout.scrollToPositionWithOffset(i, 0);
                break;
            }
        }
    }

    @Override
    public void showFloatCommentBtn(String articleId) {
        // An empty id leaves the button unchanged.
        if (TextUtils.isEmpty(articleId)) {
            return;
        }
        FragmentActivity activity = getActivity();
        if (activity instanceof SpecialTopicActivity) {
            SpecialTopicActivity topicActivity = (SpecialTopicActivity) activity;
            // The listener is set only when the button becomes visible, so it keeps the first
            // article id and later ids are ignored.
            if (!TextUtils.isEmpty(articleId) && topicActivity.floatCommentButton.getVisibility() != View.VISIBLE) {
                topicActivity.floatCommentButton.setVisibility(View.VISIBLE);
                topicActivity.floatCommentButton.setOnClickListener(new FloatCommentClickListener(topicActivity, articleId));
            }
        }
    }

    /**
     * Does nothing when the host is not a SpecialTopicActivity.
     */
    public void setAppBarExpanded(boolean expand, boolean animate) {
        FragmentActivity activity = getActivity();
        if (activity instanceof SpecialTopicActivity) {
            ((SpecialTopicActivity)activity).setAppBarExpanded(expand, animate);
        }
    }

    /**
     * An inner class so it can reach mPresenter. Each action reads its id extra and skips the
     * update when that id is empty.
     */
    private final class SpecialTopicReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            switch (action) {
                case "action_more_feed_back":
                    // contentId names the item that the presenter removes from the list.
                    String contentId = intent.getStringExtra("contentId");
                    if (!TextUtils.isEmpty(contentId)) {
                        mPresenter.deleteItem(contentId);
                    }
                    break;
                case "action_like_status":
                    String articleId = intent.getStringExtra("key_article_id");
                    if (!TextUtils.isEmpty(articleId)) {
                        // A missing like flag is read as false.
                        boolean status = intent.getBooleanExtra("key_like_status", false);
                        mPresenter.articleUpdateLike(articleId, status);
                    }
                    break;
                case "action_comment_numbers":
                    String articleIdCN = intent.getStringExtra("key_article_id");
                    if (!TextUtils.isEmpty(articleIdCN)) {
                        // A missing count is read as 0 and is still applied.
                        int commentCount = intent.getIntExtra("key_comment_numbers", 0);
                        mPresenter.updateCommentNum(articleIdCN, commentCount);
                    }
                    break;
                case "ACTION_ARTICLE_STATUS_SHARE":
                    String articleIdShare = intent.getStringExtra("key_article_id");
                    if (!TextUtils.isEmpty(articleIdShare)) {
                        mPresenter.articleUpdateShare(articleIdShare);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void showToast(String msg) {
        // Messages from the presenter are shown as long toasts.
        ToastMaker.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
    }
}

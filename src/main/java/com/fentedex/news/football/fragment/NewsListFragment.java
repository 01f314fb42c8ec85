/*
 * Shows a pull-to-refresh list of articles for one of six list kinds, chosen by an int argument.
 * The newInstance methods store the kind and ids as arguments, and onCreate reads them back.
 * onCreateView wraps the layout in a LoadService with loading, empty and error pages, starting on
 * the loading page. initView builds a FootballNewsPresenter for the kind and wires up the
 * recycler, adapter and refresh header, so every method that uses presenter relies on initView
 * having run first. The presenter drives the screen through the RefreshView callbacks, and
 * ActionReceiver forwards local broadcasts about likes, comments, shares, feedback and match
 * subscriptions to it.
 */
package com.fentedex.news.football.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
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
import com.fentedex.news.App;
import com.fentedex.news.base.ListScrollListener;
import com.fentedex.news.feed.ArticleListAdapter;
import com.fentedex.news.feed.ArticleListContract;
import com.fentedex.news.football.presenter.FootballNewsPresenter;
import com.fentedex.news.football.widget.NewsHeader;
import com.fentedex.news.util.ThreadUtil;
import com.fentedex.news.widget.ArticleItemDecoration;
import com.fentedex.news.widget.loading.callback.LoadServiceCallbacks;
import com.fentedex.news.widget.loading.core.LoadService;
import com.fentedex.news.widget.loading.core.LoadServiceBuilder;
import com.fentedex.news.widget.loading.callback.EmptyCallback;
import com.fentedex.news.widget.loading.callback.ErrorCallback;
import com.fentedex.news.widget.loading.callback.LoadingCallback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.transsnet.news.more.ng.R;

public class NewsListFragment extends LazyBaseFragment implements ArticleListContract.RefreshView {
    /**
     * List kinds stored under NEWS_LIST_TYPE; initView builds a presenter only for these six
     * values.
     */
    public static final int FOOTBALL = 0;
    public static final int AUTHOR = 1;
    public static final int FOLLOW_TOPIC = 2;
    public static final int TOPIC_HOT = 3;
    public static final int TOPIC_LATEST = 4;
    /**
     * special title
     */
    public static final int SPECIAL_TOPIC_SUBTITLE = 5;

    /**
     * Bundle keys that the newInstance methods write and onCreate reads back.
     */
    private static final String NEWS_LIST_TYPE = "NEWS_LIST_TYPE";
    private static final String AUTHOR_ID = "author_id";
    private static final String TOPIC_HOMEPAGE_TYPE = "TOPIC_HOMEPAGE_TYPE";

    private static final String HOMEFOLLOW_ID = "HOMEFOLLOW_ID";
    private static final String AWAYFOLLOW_ID = "AWAYFOLLOW_ID";
    private static final String FOLLOW_ID = "follow_id";
    private static final String SUBTITLE_ID = "subtitle_id";


    private RecyclerView mRecyclerView;
    private ArticleListAdapter mAdapter;
    private LoadService loadService;
    private ArticleListContract.ArticleListPresenter presenter;
    /**
     * Stays -1 until onCreate finds arguments; with no arguments, no case in initView matches.
     */
    private int newsListType = -1;
    private String followId;
    private String subtitleId; //special title的id
    private String homeFollowId;
    private String awayFollowId;
    /**
     * Only changed through setTriggerRefresh and read through isTriggerRefresh; nothing else in
     * this class touches it.
     */
    private boolean mTimeTriggerRefresh;
    private ActionReceiver receiver;
    private View bottomRefresh;
    private SmartRefreshLayout smartRefreshLayout;


    /**
     * For AUTHOR, FOLLOW_TOPIC, TOPIC_HOT and TOPIC_LATEST, initView passes followId and the kind
     * to the presenter.
     */
    public static NewsListFragment newInstance(String followId, int newsListType) {
        NewsListFragment fragment = new NewsListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(NEWS_LIST_TYPE, newsListType);
        bundle.putString(FOLLOW_ID, followId);
        fragment.setArguments(bundle);
        return fragment;
    }
    /**
     * 特殊title
     */
    public static NewsListFragment newInstance(String followId, String subtitleId, int newsListType) {

        // Used for SPECIAL_TOPIC_SUBTITLE, where initView passes both followId and subtitleId to
        // the presenter.
        NewsListFragment fragment = new NewsListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(NEWS_LIST_TYPE, newsListType);
        bundle.putString(FOLLOW_ID, followId);
        bundle.putString(SUBTITLE_ID, subtitleId);
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * Always uses FOOTBALL. The list asks for articles only if at least one of the two ids is
     * non-empty.
     */
    public static NewsListFragment newInstance(String homeFollowId, String awayFollowId) {
        // initView passes the home and away ids to the two-id presenter constructor.
        NewsListFragment fragment = new NewsListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(HOMEFOLLOW_ID, homeFollowId);
        bundle.putString(AWAYFOLLOW_ID, awayFollowId);
        bundle.putInt(NEWS_LIST_TYPE, FOOTBALL);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_article_list_news, container, false);

        // onCreate runs before onCreateView, so newsListType already holds the argument here; only
        // AUTHOR lists get a retry label on the empty page, and every other kind passes 0.
        LoadServiceBuilder.Builder builder = new LoadServiceBuilder.Builder();
        builder.addCallback(new LoadingCallback())
                .addCallback(new EmptyCallback(R.string.no_recent_articles, newsListType == AUTHOR ? R.string.retry : 0))
                .addCallback(new ErrorCallback());
        // 设置默认状态页
        builder.defaultCallback = LoadingCallback.class;
        // Reloading from a state page calls loadData, which is presenter.refresh, the same path as
        // a pull to refresh.
        loadService = builder.build().register(view, new LoadServiceCallbacks.OnReloadListener() {
            @Override
            public final void onReload(View view) {
                //重新加载数据
                loadData();
            }
        });

        // The LoadService wrapper is returned instead of the inflated view, so it can swap the
        // loading, empty or error page in place of the list.
        return loadService.loadLayout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments every field keeps its default, so newsListType stays -1.
        final Bundle bundle = getArguments();
        if (bundle != null) {
            newsListType = bundle.getInt(NEWS_LIST_TYPE);
            followId = bundle.getString(FOLLOW_ID);
            homeFollowId = bundle.getString(HOMEFOLLOW_ID);
            awayFollowId = bundle.getString(AWAYFOLLOW_ID);
            subtitleId = getArguments().getString(SUBTITLE_ID);//获取special title的id赋值给subtitleId
        }
        // Registered here and unregistered in onDestroy; both steps are skipped when there is no
        // activity.
        registerActionReceiver();
    }

    private void registerActionReceiver() {
        receiver = new ActionReceiver();
        IntentFilter filter = new IntentFilter();
        // Each of these ten actions has a case in ActionReceiver, so an action added here also
        // needs a case there.
        filter.addAction("action_comment_numbers");
        filter.addAction("action_more_feed_back");
        filter.addAction("ACTION_VSKIT_STATUS_VIEW");
        filter.addAction("ACTION_VSKIT_STATUS_LIKE");
        filter.addAction("ACTION_VSKIT_STATUS_COMMENT");
        filter.addAction("ACTION_VSKIT_STATUS_SHARE");
        filter.addAction("action_like_status");
        filter.addAction("ACTION_ARTICLE_STATUS_SHARE");
        filter.addAction("ACTION_MATCH_SUBSCRIBE");
        filter.addAction("ACTION_MATCH_UNSUBSCRIBE");
        if (getActivity() != null) {
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, filter);
        }
    }

    @Override
    protected void initView(View view) {
        // The presenter must exist before the adapter below is created, because the adapter is
        // given it.
        switch (newsListType) {
            case FOOTBALL:
                // With both ids empty, the model asks for nothing and the empty page shows.
                presenter = new FootballNewsPresenter(this, homeFollowId, awayFollowId);
                break;
            case AUTHOR:
            case FOLLOW_TOPIC:
            case TOPIC_HOT:
            case TOPIC_LATEST:
                // A single id plus the kind, so the presenter can tell the author and topic lists
                // apart.
                presenter = new FootballNewsPresenter(this, followId, newsListType);
                break;
            case SPECIAL_TOPIC_SUBTITLE:
                //special topic title id
                presenter = new FootballNewsPresenter(this, followId, subtitleId, newsListType);
                break;
        }

        bottomRefresh = view.findViewById(R.id.bottom_refresh);
        mRecyclerView = view.findViewById(R.id.article_recycler);
        smartRefreshLayout = view.findViewById(R.id.refresh_article_list);


        mAdapter = new ArticleListAdapter(this, getActivity(), presenter);
        mRecyclerView.setAdapter(mAdapter);

        // Same steps as autoRefresh(): jump to the first item, then animate the header. With the
        // last argument false, the refresh listener fires and presenter.refresh runs.
        bottomRefresh.setOnClickListener(v -> {
            mRecyclerView.scrollToPosition(0);
            smartRefreshLayout.autoRefresh(100, 300, 1.01f, false);
        });

        // With no item animator, item updates redraw without animation.
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.addItemDecoration(new ArticleItemDecoration(getContext()));
        // An IndexOutOfBoundsException during layout is printed and swallowed instead of ending
        // the layout pass with a crash.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()) {
            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                try {
                    super.onLayoutChildren(recycler, state);
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        });

        mRecyclerView.addOnScrollListener(new ListScrollListener());
        // Only pull-to-refresh is enabled, so the layout never asks for a next page.
        smartRefreshLayout.setEnableLoadMore(false);

        smartRefreshLayout.setRefreshHeader(new NewsHeader(getContext()));
        // A pull calls presenter.refresh; the header keeps spinning until refreshComplete or
        // showTopBarNoNetwork finishes it.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public final void onRefresh(@NonNull RefreshLayout refreshLayout) {
                presenter.refresh();
            }
        });
    }

    @Override
    public void loadData() {
        presenter.refresh();
    }

    @Override
    public void showTopBarNoNewArticle() {
    }

    @Override
    public void showTopBarNoNetwork() {
        //  断网
        smartRefreshLayout.finishRefreshWithTip(false,
                null,
                App.context.getString(R.string.no_network),
                new ColorDrawable(getResources().getColor(R.color.blue_grey)));
    }

    @Override
    public void refreshComplete(boolean hasMore, int id) {
        // hasMore and id are ignored here; this only stops the header.
        smartRefreshLayout.finishRefresh();
    }

    @Override
    public void scrollToPosition(int position) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        if (layoutManager != null) {
            // Puts the item 6 pixels below the top edge instead of flush with it.
            layoutManager.scrollToPositionWithOffset(position, 6);
        }
    }

    @Override
    public void showNetError() {

    }

    @Override
    public void loadingViewErr(@StringRes int id) {
        if (getActivity() != null) {
            // Only no_related_try_again shows the empty page; any other id shows the error page.
            // Nothing happens while there is no activity.
            if (R.string.no_related_try_again == id) {
                loadService.showCallback(EmptyCallback.class);
            } else {
                loadService.showCallback(ErrorCallback.class);
            }
        }
    }

    @Override
    public void loadingHide() {
        // Replaces whichever state page is showing with the list itself.
        loadService.showSuccess();
    }

    @Override
    public void followEmpty() {

    }

    @Override
    public void autoRefresh() {
        mRecyclerView.scrollToPosition(0);
        smartRefreshLayout.autoRefresh(100, 300, 1.01f, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null result intent is ignored, so the presenter is only told about articles that were
        // actually returned.
        super.onActivityResult(requestCode, resultCode, data);
        // An article opened from this list comes back as request 123 with the article.
        if (123 == requestCode && data != null) {
            presenter.onOpenNewsDetails(data.getParcelableExtra("article"));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerActionReceiver in onCreate.
        if (getActivity() != null) {
            LocalBroadcastManager.getInstance(getActivity())
                    .unregisterReceiver(receiver);
        }
    }

    @Override
    public void scrollToTop() {
        if (getActivity() != null) {
            mRecyclerView.scrollToPosition(0);
        }
    }

    public boolean visible() {
        // True only while the fragment is attached to an activity that isn't finishing, and is
        // neither hidden nor detached.
        return !(getActivity() == null || getActivity().isFinishing() || isHidden() || isDetached());
    }

    @Override
    public void showToast(int id) {
        if (getActivity() != null) {
            // The toast is shown through ThreadUtil.post, with the app context, so it still
            // shows if the fragment detaches before it runs.
            ThreadUtil.post(() -> {
                ToastMaker.makeText(App.context, App.context.getString(id), Toast.LENGTH_SHORT).show();
            });
        }
    }

    @Override
    public boolean isTriggerRefresh() {
        return mTimeTriggerRefresh;
    }

    @Override
    public void setTriggerRefresh(boolean mTimeTriggerRefresh) {
        this.mTimeTriggerRefresh = mTimeTriggerRefresh;
    }

    /**
     * Handles local broadcasts registered in registerActionReceiver. An intent with no action is
     * ignored. Checks differ by action. Comment-number and feedback updates need an adapter and a
     * non-empty id. Like updates need a non-null id. View and article-share ids are passed without
     * a check.
     */
    private final class ActionReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Every branch looks at the action string, so an intent without one is dropped before
            // the switch.
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            switch (action) {
                case "action_comment_numbers":
                    if (mAdapter != null) {
                        final String articleId = intent.getStringExtra("key_article_id");
                        if (!TextUtils.isEmpty(articleId)) {
                            // A missing comment-count extra counts as 0 and is still forwarded.
                            int commentNum = intent.getIntExtra("key_comment_numbers", 0);
                            updateCommentNum(articleId, commentNum);
                        }
                    }
                    break;
                case "action_more_feed_back":
                    if (mAdapter != null) {
                        final String articleId = intent.getStringExtra("contentId");
                        if (!TextUtils.isEmpty(articleId)) {
                            deleteItem(articleId);
                        }
                    }
                    break;
                case "ACTION_VSKIT_STATUS_LIKE":
                    final String vskitArticleLikeId = intent.getStringExtra("key_article_id");
                    if (null != vskitArticleLikeId) {
                        // A missing like-status extra counts as false, that is, not liked.
                        final boolean articleLikeStatus = intent.getBooleanExtra("key_like_status", false);
                        presenter.vskitUpdateLike(vskitArticleLikeId, articleLikeStatus);
                    }
                    break;
                case "ACTION_VSKIT_STATUS_VIEW":
                    final String vskitArticleViewId = intent.getStringExtra("key_article_id");
                    presenter.vskitUpdateViewNum(vskitArticleViewId);
                    break;
                case "ACTION_VSKIT_STATUS_COMMENT":
                    final long vskitCommentCount = intent.getLongExtra("Vskit_comment_count", 0);
                    final String vskitArticleCommentId = intent.getStringExtra("key_article_id");
                    // A count of 0 or less, including a missing extra, sends no update.
                    if (vskitCommentCount > 0) {
                        presenter.vskitUpdateComment(vskitArticleCommentId, vskitCommentCount);
                    }
                    break;

                case "ACTION_VSKIT_STATUS_SHARE":
                    // The share count is read from the Vskit_comment_count extra; as with
                    // comments, 0 or a missing extra sends nothing.
                    final long vskitShareCount = intent.getLongExtra("Vskit_comment_count", 0);
                    final String vskitArticleShareId = intent.getStringExtra("key_article_id");
                    if (vskitShareCount > 0) {
                        presenter.vskitUpdateShare(vskitArticleShareId, vskitShareCount);
                    }
                    break;

                case "action_like_status":
                    final String articleLikeId = intent.getStringExtra("key_article_id");
                    if (null != articleLikeId) {
                        final boolean articleLikeStatus = intent.getBooleanExtra("key_like_status", false);
                        presenter.articleUpdateLike(articleLikeId, articleLikeStatus);
                    }
                    break;

                case "ACTION_ARTICLE_STATUS_SHARE":
                    final String articleShareId = intent.getStringExtra("key_article_id");
                    presenter.articleUpdateShare(articleShareId);
                    break;

                case "ACTION_MATCH_SUBSCRIBE":
                case "ACTION_MATCH_UNSUBSCRIBE":
                    // Both actions share one call: true for subscribe, false for unsubscribe. The
                    // match id is passed as read, even if null.
                    presenter.allNotifyMatchSubscribed("ACTION_MATCH_SUBSCRIBE".equals(action),
                            intent.getStringExtra("ACTION_MATCH_ID"));
                    break;
            }
        }
    }

    /**
     * Forwards to the presenter; the receiver has already required a non-empty id.
     */
    private void updateCommentNum(String articleId, int commentNum) {
        presenter.updateCommentNum(articleId, commentNum);
    }

    /**
     * Feedback removes the article through the presenter, keyed by the contentId extra.
     */
    private void deleteItem(String articleId) {
        presenter.deleteItem(articleId);
    }
}

/*
 * Shows one news article in one of two modes. In reader mode the body renders from a local HTML
 * template inside a nested web view, above a list of like, recommendation and comment rows. In
 * original mode the source URL loads in a separate web view, with a horizontal strip of related
 * articles. loadArticle takes the article from a preload cache, the network or the offline
 * database, then bindArticleHeader and bindArticleBody fill the header, set up the web views and
 * start three parallel requests whose callbacks each count down pendingRequests and call
 * refreshItems. refreshItems rebuilds the shared items list from the per-section lists, sorts it
 * by row type and diffs it into the adapter. RxBus subscriptions and a local broadcast receiver
 * keep like, follow, comment and audio state in step with other screens; onDestroy releases them
 * and reports the read time.
 */
package com.fentedex.news.newsdetail;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.fentedex.common.widget.ToastMaker;
import com.fentedex.news.App;
import com.fentedex.news.analytics.Analytics;
import com.fentedex.news.analytics.AnalyticsEvent;
import com.fentedex.news.base.ListScrollListener;
import com.fentedex.news.base.NoChangeItemAnimator;
import com.fentedex.news.ads.cache.AdCache;
import com.fentedex.news.config.cache.ReaderModeManager;
import com.fentedex.news.data.ArticleSource;
import com.fentedex.news.data.BaseCommentSuccess;
import com.fentedex.news.data.BaseResponse;
import com.fentedex.news.data.CircleBaseResponse;
import com.fentedex.news.data.Comment;
import com.fentedex.news.data.CommentDetailsLike;
import com.fentedex.news.data.FollowLabelData;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.data.MatchPostInfoResponse;
import com.fentedex.news.data.TopicInfo;
import com.fentedex.news.db.AppDatabase;
import com.fentedex.news.db.dao.OfflineArticleListDao;
import com.fentedex.news.db.entity.CachedArticle;
import com.fentedex.news.db.entity.OfflineArticle;
import com.fentedex.news.detailmore.ReportActivity;
import com.fentedex.news.config.AppInfo;
import com.fentedex.news.feed.ArticleListContract;
import com.fentedex.news.follow.FollowManager;
import com.fentedex.news.follow.event.FollowEvent;
import com.fentedex.news.listening.AudioPlayEvent;
import com.fentedex.news.listening.AudioPlayer;
import com.fentedex.news.listening.ListenPlayerEvent;
import com.fentedex.news.listening.PlayerStateEvent;
import com.fentedex.news.listening.format.AudioFormatter;
import com.fentedex.news.listening.manager.AudioPlayerManager;
import com.fentedex.news.listening.manager.AudioPlaylistManager;
import com.fentedex.news.listening.manager.AudioThreadPool;
import com.fentedex.news.listening.widget.AudioPlayerView;
import com.fentedex.news.network.ApiService;
import com.fentedex.news.network.ServiceFactory;
import com.fentedex.news.newsdetail.original.OriginalRelatedAdapter;
import com.fentedex.news.newsdetail.original.ReloadEvent;
import com.fentedex.news.newsdetail.types.NewsContentJS;
import com.fentedex.news.newsdetail.view.DetailsWebView;
import com.fentedex.news.newsdetail.view.NestedScrollContainerView;
import com.fentedex.news.store.FollowStore;
import com.fentedex.news.swipeback.SwipeBackActivity;
import com.fentedex.news.util.CountFormatter;
import com.fentedex.news.util.DateFormatter;
import com.fentedex.news.util.DensityUtils;
import com.fentedex.news.util.ImageLoader;
import com.fentedex.news.util.IoTransformer;
import com.fentedex.news.util.MainThreadTransformer;
import com.fentedex.news.util.RxBus;
import com.fentedex.news.util.ServiceLocator;
import com.fentedex.news.util.StatusBarUtil;
import com.fentedex.news.util.ThreadUtil;
import com.fentedex.news.util.prefs.AppPreferences;
import com.fentedex.news.widget.CircleImageView;
import com.fentedex.news.widget.CommentBottomView;
import com.fentedex.news.widget.CustomRefreshHeader;
import com.fentedex.news.widget.DotIndicatorView;
import com.fentedex.news.widget.FollowButton;
import com.fentedex.news.widget.LoadingView;
import com.netease.tech.baseservice.AppInfoService;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.transsnet.news.more.ng.R;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewsDetailActivity extends SwipeBackActivity
    implements View.OnClickListener, FontSizePanel.FontSizeListener, OnLoadMoreListener {

  /**
   * Title text sizes, indexed by the stored font_size preference. The default index 1 gives 27,
   * and any stored index must stay within 0 to 11 or the lookup throws.
   */
  private static final int[] fontSizes = new int[]{25, 27, 29, 30, 32, 34, 36, 38, 40, 42, 45, 50};

  SmartRefreshLayout refreshLayout;

  private View originalRelatedView;
  private DotIndicatorView relatedDotIndicator;
  private View relatedShadowView;

  DetailsWebView detailsWebView;
  NewsDetailAdapter adapter;
  RecyclerView recyclerView;
  CommentBottomView bottomCommentView;
  NestedScrollContainerView scrollContainer;
  ProgressBar webProgressBar;
  RecyclerView relatedRecyclerView;

  private ImageView moreButton;

  DetailItem<ArticleViewState> likeItem;
  DetailItem<ListArticle> articleItem;
  /**
   * Recommendation, hot-comment and comment sections are kept as separate lists, so each request
   * can replace its own section before refreshItems merges them all into items.
   */
  List<DetailItem<ListArticle>> recommendItems = new ArrayList<>();
  DetailItem headerItem;
  DetailItem<String> sourceItem;
  List<DetailItem<Comment>> hotCommentItems = new ArrayList<>();
  List<DetailItem<Comment>> commentItems = new ArrayList<>();

  boolean readerMode;
  ApiService apiService;
  private TextView readModeView;
  boolean fromPush;
  View readerModeStubView;
  private TextView listenNumView;
  private View listenNumIcon;

  private String channelId;

  private LinearLayoutManager layoutManager;
  String topicId;

  LoadingView loadingView;
  private NewsDetailConfig newsContent;
  ListArticle article;

  private View readBodyContainer;
  private View sourceFromView;

  /**
   * Rows shared with the adapter. bindArticleBody seeds it before the adapter exists; afterwards
   * refreshItems clears and rebuilds it from the section fields, so direct edits made elsewhere
   * are lost on the next refresh.
   */
  List<DetailItem> items = new ArrayList<>();
  FrameLayout webContainer;
  private TextView titleView;

  private View webModeStubView;

  private ImageView textFontButton;
  private PopupWindow fontPopup;
  String articleId;
  View contentContainer;
  FrameLayout videoContainer;

  private View listenItemView;
  ImageView listenPlayView;
  View listenLoadingView;
  private TextView listenSizeView;
  private TextView listenDurationView;
  View listenDownloadContainer;
  private ViewStub listenViewStub;
  private WebView webView;
  private BroadcastReceiver articleStateReceiver;
  CompositeDisposable disposables;
  /**
   * Milliseconds spent in the foreground, summed over every onPause. onDestroy caps it at five
   * minutes before reporting.
   */
  long readDuration;
  boolean fromBigPictureComment;
  Call<BaseResponse<List<ListArticle>>> articleCall;
  /**
   * A fresh latch with a count of one is created for each listen-playlist fetch, and is shared
   * with the work that LoadCallback starts on the audio thread pool.
   */
  CountDownLatch playerLatch;
  String playListName;
  List<ListArticle> playList = new ArrayList<>();
  private boolean offlineMode;
  boolean isAudio;
  boolean pendingListenPlay;
  AudioPlayerView audioPlayerView;
  /**
   * Stays at -1 until the first onResume. onDestroy sends the detail duration event only after a
   * positive stamp.
   */
  private long resumeTime = -1;
  /**
   * Caches the related strip's articles so that later switches to original mode reuse them instead
   * of refetching.
   */
  List<ListArticle> relatedArticles = new ArrayList<>();
  int commentCount;
  /**
   * Counts the recommendation, hot-comment and first-page comment requests still outstanding. The
   * scroll and focus step in refreshItems runs only once this reaches zero.
   */
  int pendingRequests;
  private ListArticle intentArticle;
  FollowButton followButton;

  public NewsDetailActivity() {
    // The service is built in the constructor, so comment and related requests can use it as soon
    // as onCreate runs.
    apiService = ServiceFactory.create(ApiService.class);
  }

  /**
   * Reads the push and offline extras first, because the layout choice, the background colours and
   * the detail web view's height all depend on them. It then wires the views, sets up reader or
   * original mode, starts loading the article, and subscribes to RxBus events and to the local
   * like and favorite broadcasts.
   */
  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // A failure to lock the orientation is only printed, so the screen still opens.
    try {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    } catch (Exception e) {
      e.printStackTrace();
    }
    Intent intent = getIntent();
    if (intent != null) {
      fromPush = intent.getBooleanExtra("start_push_from_message", false);
      offlineMode = intent.getBooleanExtra("key_offline_mode", false);
    }
    // Opened from a push, the screen slides in with its own layout, and the reading area gets a
    // background with rounded bottom corners.
    if (fromPush) {
      overridePendingTransition(R.anim.push_top_in, 0);
      View contentView = View.inflate(this, R.layout.activity_push_news_detail, null);
      contentView
          .findViewById(R.id.read_body_container)
          .setBackgroundResource(R.drawable.bg_rect_bottom_radius_12);
      setContentView(contentView);
    } else {
      setContentView(R.layout.activity_news_detail);
    }

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      StatusBarUtil.applyLightStatusBar(this);
      StatusBarUtil.applyStatusBarStyle(this);
    }
    readerMode = ReaderModeManager.isReaderMode();
    // The caller always receives RESULT_OK together with the launch intent, however the screen
    // later ends.
    setResult(Activity.RESULT_OK, getIntent());
    refreshLayout = findViewById(R.id.smartRefreshLayout);
    // Pull-to-refresh stays off permanently. Load-more also starts off, and refreshItems turns it
    // on once at least one comment row exists.
    refreshLayout.setEnableRefresh(false);
    refreshLayout.setEnableLoadMore(false);
    refreshLayout.setOnLoadMoreListener(this);
    CustomRefreshHeader refreshHeader = new CustomRefreshHeader(this);
    refreshHeader.setLoadingText(getString(R.string.loading_more_comments));
    refreshHeader.setNoMoreDataText(getString(R.string.no_more_comments_line));

    // The custom header instance is installed as the footer, so its loading and no-more texts
    // appear when the user pulls up for more comments.
    refreshLayout.setRefreshFooter(refreshHeader);

    scrollContainer = findViewById(R.id.nestedScrollContainer);
    readBodyContainer = findViewById(R.id.ll_read_mode);
    detailsWebView = findViewById(R.id.news_details_nested_scroll_web_view);
    detailsWebView.setBackgroundColor(Color.TRANSPARENT);
    sourceFromView = findViewById(R.id.source_from);
    videoContainer = findViewById(R.id.videoContainer);
    contentContainer = findViewById(R.id.content_container);
    // Only the normal layout is painted white; the push layout keeps its rounded background.
    if (!fromPush) {
      contentContainer.setBackgroundColor(Color.WHITE);
    }
    AppCompatImageView backView = findViewById(R.id.img_back);
    backView.setImageResource(
        fromPush ? R.drawable.ic_icons_close : R.drawable.ic_back_svg);
    textFontButton = findViewById(R.id.text_font);
    moreButton = findViewById(R.id.img_more);
    recyclerView = findViewById(R.id.detail_recycler_view);
    readModeView = findViewById(R.id.tv_read_mode);
    loadingView = findViewById(R.id.loading_view);
    bottomCommentView = findViewById(R.id.bottom_comment_view);

    sourceFromView.setOnClickListener(this);
    backView.setOnClickListener(this);
    moreButton.setOnClickListener(this);
    textFontButton.setOnClickListener(this);
    readModeView.setOnClickListener(this);
    loadingView.setOnClickListener(new RetryClickListener(this));
    // Offline, the detail web view wraps its content. Otherwise ContentHeightRunnable is posted,
    // so it runs on a later main-thread turn after setContentView has attached the views.
    if (offlineMode) {
      ViewGroup.LayoutParams params = detailsWebView.getLayoutParams();
      params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
      detailsWebView.setLayoutParams(params);
    } else {
      refreshLayout.post(new ContentHeightRunnable(this));
    }

    // Newer platform versions get third-party cookies and mixed content enabled on the detail web
    // view; older ones only switch on cookie acceptance globally.
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
      CookieManager.getInstance().setAcceptThirdPartyCookies(detailsWebView, true);
      detailsWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
    } else {
      CookieManager.getInstance().setAcceptCookie(true);
    }
    layoutManager = new LinearLayoutManager(this);
    recyclerView.setLayoutManager(layoutManager);
    NoChangeItemAnimator itemAnimator = new NoChangeItemAnimator();
    itemAnimator.setSupportsChangeAnimations(false);
    recyclerView.setItemAnimator(itemAnimator);
    recyclerView.addOnScrollListener(new ListScrollListener());
    // The toolbar buttons stay disabled until bindArticleBody enables them. Their handlers use
    // newsContent, which exists only after an article is bound.
    setToolbarEnabled(false);
    bottomCommentView.setActivity(this);
    // Original mode inflates its web view stub right away and hides the comment list and comment
    // bar; reader mode only sets the label.
    if (readerMode) {
      readModeView.setText(getString(R.string.reader_mode));
    } else {
      readModeView.setText(getString(R.string.original_mode));
      setupWebMode();
      bottomCommentView.setVisibility(View.GONE);
      recyclerView.setVisibility(View.GONE);
    }
    bottomCommentView.setOriginalMode(!readerMode);
    listenViewStub = findViewById(R.id.listen_play_item_view);
    if (fromPush) {
      // The read-other-news container exists only in the push layout, so it is wired only there.
      View otherNewsContainer = findViewById(R.id.rl_read_other_container);
      otherNewsContainer.setOnClickListener(this);
    }
    scrollContainer.setOnScrollChangeListener(new ScrollRecordListener(this));

    // When a shared player already exists, the mini player is inflated once from its stub and
    // shows that player's title, duration and playing state. When no player exists, an already
    // inflated view is hidden.
    AudioPlayer audioPlayer = AudioPlayerManager.getInstance().player;
    if (audioPlayer != null) {
      if (audioPlayerView == null) {
        ViewStub stub = findViewById(R.id.listening_audio_player_view);
        audioPlayerView = (AudioPlayerView) stub.inflate();
      }
      audioPlayerView.setPlayer(audioPlayer);
      audioPlayerView.setDuration(audioPlayer.getDuration());
      audioPlayerView.setTitle(audioPlayer.getTitle());
      audioPlayerView.refresh();
      if (audioPlayer.isPlaying()) {
        audioPlayerView.showPlaying();
      }
    } else {
      if (audioPlayerView != null) {
        audioPlayerView.hide();
      }
    }
    loadArticle();
    // Every subscription here is collected in disposables and released by RxBus.unregister in
    // onDestroy. Only the player, track, follow and audio events are moved onto the main thread
    // before reaching their consumers.
    Disposable commentDisposable =
        RxBus.EventBus.getInstance()
            .toObservable(BaseCommentSuccess.class)
            .subscribe(new CommentPostedConsumer(this));
    Disposable likeDisposable =
        RxBus.EventBus.getInstance()
            .toObservable(CommentDetailsLike.class)
            .subscribe(new CommentLikeConsumer(this));
    Disposable playerStateDisposable =
        RxBus.EventBus.getInstance()
            .toObservable(PlayerStateEvent.class)
            .compose(MainThreadTransformer.get())
            .subscribe(new PlayerStateConsumer(this));
    Disposable playingTrackDisposable =
        RxBus.EventBus.getInstance()
            .toObservable(ListenPlayerEvent.class)
            .compose(MainThreadTransformer.get())
            .subscribe(new PlayingTrackConsumer(this));
    Disposable followDisposable =
        RxBus.EventBus.getInstance()
            .toObservable(FollowEvent.class)
            .compose(MainThreadTransformer.get())
            .subscribe(new LikeRowFollowConsumer(this));
    Disposable audioPlayDisposable =
        RxBus.EventBus.getInstance()
            .toObservable(AudioPlayEvent.class)
            .compose(MainThreadTransformer.get())
            .subscribe(new AudioPlayerViewConsumer(this));

    // disposables is created lazily, because bindArticleHeader can also add to it.
    if (disposables == null) {
      disposables = new CompositeDisposable();
    }
    Disposable reload =
        RxBus.EventBus.getInstance().toObservable(ReloadEvent.class).subscribe(new ReloadConsumer(this));
    disposables.addAll(
        followDisposable,
        commentDisposable,
        likeDisposable,
        playerStateDisposable,
        playingTrackDisposable,
        audioPlayDisposable,
        reload);

    // Favorite changes refresh the bottom bar. Like changes adjust the like row's flag and count
    // in place and redraw the article row.
    if (articleStateReceiver == null) {
      articleStateReceiver =
          new BroadcastReceiver() {
            @Override
            public final void onReceive(Context context, Intent intent) {
              if (intent.getAction() == null) {
                return;
              }
              String action = intent.getAction();
              switch (action) {
                case "action_favorite_list":
                  bottomCommentView.refreshFavoriteState();
                  break;
                case "action_like_status":
                  boolean fromBottom = intent.getBooleanExtra("key_is_from_bottom", true);
                  boolean likeStatus = intent.getBooleanExtra("key_like_status", false);
                  // Nothing changes when the like row isn't built yet or already shows the
                  // reported state, so repeated broadcasts are not counted twice.
                  if (likeItem == null || likeItem.data.liked == likeStatus) {
                    return;
                  }
                  // An unlike never drives the count below zero: with likeCount 0 the broadcast is
                  // dropped entirely.
                  if (!likeStatus && likeItem.data.likeCount <= 0) {
                    return;
                  }
                  likeItem.data.liked = likeStatus;
                  // For example, liked false with count 4 and a broadcast of true becomes liked
                  // true with count 5, and the article row is redrawn.
                  if (likeStatus) {
                    likeItem.data.likeCount++;
                  } else {
                    likeItem.data.likeCount--;
                  }
                  if (adapter != null) {
                    int position = adapter.getArticlePosition();
                    if (position >= 0) {
                      adapter.notifyItemChanged(position);
                    }
                  }
                  // key_is_from_bottom defaults to true. Only a change reported as coming from
                  // elsewhere is pushed to the bottom bar; otherwise the bar that raised it
                  // already shows the new state.
                  if (!fromBottom) {
                    bottomCommentView.setLikeStatus(likeItem.data.liked);
                  }
                  break;
                default:
              }
            }
          };
    }
    IntentFilter filter = new IntentFilter();
    filter.addAction("action_favorite_list");
    filter.addAction("action_like_status");
    // Registered on the application-wide LocalBroadcastManager, and unregistered in onDestroy.
    LocalBroadcastManager.getInstance(App.instance).registerReceiver(articleStateReceiver, filter);
  }

  /**
   * Inflates the original-mode stub and looks up its progress bar, web view container, web view
   * and related-articles strip. It then appends the app's user agent to the web view's agent
   * string.
   */
  private void setupWebMode() {
    ViewStub webStub = findViewById(R.id.web_mode_web_view_stub);
    if (webView == null) {
      webModeStubView = webStub.inflate();
    }
    webProgressBar = webModeStubView.findViewById(R.id.progressBar);
    webContainer = webModeStubView.findViewById(R.id.fl_web_view_container);
    webView = webModeStubView.findViewById(R.id.web_mode_web_view);
    // In the push layout, a 12dp bottom padding and a transparent page background let the rounded
    // container show through.
    if (fromPush) {
      webContainer.setPadding(0, 0, 0, DensityUtils.dpToPx(this, 12));
      webView.setBackgroundColor(Color.TRANSPARENT);
    }

    originalRelatedView = webModeStubView.findViewById(R.id.original_related_news);
    relatedShadowView = webModeStubView.findViewById(R.id.v_shadow_related_news);
    relatedRecyclerView = webModeStubView.findViewById(R.id.recyclerView);
    relatedDotIndicator = webModeStubView.findViewById(R.id.dot_indicator_view);

    webView.setWebChromeClient(new DetailWebChromeClient());
    String ua = webView.getSettings().getUserAgentString();
    AppInfoService appInfoService = ServiceLocator.get(AppInfoService.class);
    // The app agent is appended only when its first ten characters, or the whole agent if it is
    // shorter, are absent from the current string. For example, a 6-character agent is checked in
    // full, while a 30-character one is checked by its first 10.
    if (appInfoService != null) {
      String appInfoServiceUserAgent = appInfoService.getUserAgent();
      if (!TextUtils.isEmpty(appInfoServiceUserAgent)) {
        if (!ua.contains(
            appInfoServiceUserAgent.substring(
                0, appInfoServiceUserAgent.length() <= 10 ? appInfoServiceUserAgent.length() : 10))) {
          String newUserAgent = ua + " " + appInfoService.getUserAgent();
          webView.getSettings().setUserAgentString(newUserAgent);
        }
      }
    }
  }

  /**
   * Drives the original-mode progress bar. Reports below 70 show the real value and mark the load
   * as started; the first report at or above 70 after that fills the bar and schedules
   * RevealContentRunnable 100 ms later. A load whose first report is already 70 or more never
   * triggers the reveal.
   */
  final class DetailWebChromeClient extends WebChromeClient {
    final NewsDetailActivity activity = NewsDetailActivity.this;
    boolean progressStarted;

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
      super.onProgressChanged(view, newProgress);
      // The initial loading view is hidden on any progress report.
      loadingView.hide();
      if (newProgress >= 70) {
        if (!progressStarted) {
          return;
        }
        // Resetting the flag means later high reports from the same load are ignored until a new
        // low report starts another cycle.
        progressStarted = false;
        webProgressBar.setProgress(100);
        ThreadUtil.postDelayed(new RevealContentRunnable(this), 100L);
      } else {
        webProgressBar.setProgress(newProgress);
        webProgressBar.setVisibility(View.VISIBLE);
        if (!progressStarted) {
          progressStarted = true;
        }
      }
    }
  }

  /**
   * Always binds the related articles to a horizontal list. The strip, dot indicator and
   * impression tracking are set up only when not in reader mode and while the comment bar is
   * visible.
   */
  void showRelatedArticles(List<ListArticle> articles) {
    OriginalRelatedAdapter itemAdapter = new OriginalRelatedAdapter(this, articles);
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
    linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
    relatedRecyclerView.setLayoutManager(linearLayoutManager);
    relatedRecyclerView.setAdapter(itemAdapter);
    itemAdapter.notifyDataSetChanged();
    if (readerMode || bottomCommentView.getVisibility() != View.VISIBLE) {
      return;
    }
    originalRelatedView.setVisibility(View.VISIBLE);
    relatedShadowView.setVisibility(View.VISIBLE);
    // PagerSnapHelper.attachToRecyclerView throws if another fling listener is already set, so any
    // existing one is cleared first.
    relatedRecyclerView.setOnFlingListener(null);
    // The dots appear only for exactly three articles; with 2 or 4 articles the indicator is
    // hidden.
    if (articles.size() == 3) {
      relatedDotIndicator.setSelected(0);
    } else {
      relatedDotIndicator.setVisibility(View.GONE);
    }

    relatedRecyclerView.addOnScrollListener(
        new RecyclerView.OnScrollListener() {
          @Override
          public final void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            // Uses the first fully visible card. During a swipe no card may be fully shown and the
            // position is -1, which is skipped.
            int position = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
            if (position < 0 || position >= articles.size()) {
              return;
            }
            if (articles.size() == 3) {
              switch (position) {
                case 0:
                  relatedDotIndicator.setSelected(0);
                  break;
                case 1:
                  relatedDotIndicator.setSelected(1);
                  break;
                case 2:
                  relatedDotIndicator.setSelected(2);
                  break;
                default:
                  break;
              }
            }
            // An impression is tracked for the fully visible card on every scroll callback that
            // finds one, so one card can be reported several times.
            ListArticle listArticle = articles.get(position);
            if (listArticle != null) {
              AnalyticsEvent.AnalyticsEventBuilder builder = new AnalyticsEvent.AnalyticsEventBuilder();
              builder.eventType = "01";
              builder.itemId = listArticle.id;
              builder.page = "recommend";
              builder.extra = "webmode";
              Analytics.track(builder.build());
            }
          }
        });
    // Snaps the strip to one card per fling.
    new PagerSnapHelper().attachToRecyclerView(relatedRecyclerView);
  }

  /**
   * Read-mode toggle, font button and more button always change together.
   */
  private void setToolbarEnabled(boolean enabled) {
    readModeView.setEnabled(enabled);
    textFontButton.setEnabled(enabled);
    moreButton.setEnabled(enabled);
  }

  /**
   * Applies readerMode to the views. Reader mode shows the comment list and, when online, the
   * comment bar. Original mode hides them and loads newsContent.originUrl in the original-mode web
   * view, inflating it first if needed; the URL is the one set by the last bindArticleBody.
   */
  public final void updateReadMode() {
    if (readerMode) {
      refreshLayout.setVisibility(View.VISIBLE);
      // Jumps the reader content back to the top, so a switch back starts at the title.
      scrollContainer.scrollTo(0, 0);
      readModeView.setText(getString(R.string.reader_mode));
      if (webContainer != null) {
        webContainer.setVisibility(View.GONE);
        if (fromPush) {
          webContainer.setPadding(0, 0, 0, DensityUtils.dpToPx(this, 12));
        }
      }
      recyclerView.setVisibility(View.VISIBLE);
      // Offline, the comment bar stays hidden even in reader mode.
      if (!offlineMode) {
        bottomCommentView.setVisibility(View.VISIBLE);
      }
      if (originalRelatedView != null) {
        originalRelatedView.setVisibility(View.GONE);
      }
      if (relatedShadowView != null) {
        relatedShadowView.setVisibility(View.GONE);
      }
      if (webProgressBar != null) {
        webProgressBar.setVisibility(View.GONE);
      }
      if (readerModeStubView != null) {
        readerModeStubView.setVisibility(View.GONE);
      }
      if (readerModeStubView != null) {
        readerModeStubView.setVisibility(View.GONE);
      }
    } else {
      readModeView.setText(getString(R.string.original_mode));
      refreshLayout.setVisibility(View.GONE);
      if (webView == null) {
        setupWebMode();
      }
      webView.loadUrl(newsContent.originUrl);
      bottomCommentView.setVisibility(View.GONE);
      recyclerView.setVisibility(View.GONE);
      webContainer.setVisibility(View.VISIBLE);
    }
    // The offline comment bar never gets its mode flag updated.
    if (!offlineMode) {
      bottomCommentView.setOriginalMode(!readerMode);
    }
  }

  /**
   * Reuses this instance for another article. The new intent replaces the old one so loadArticle
   * reads its extras. Every section list and row is then dropped, and the reader web view is
   * blanked before the new load starts.
   */
  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    setIntent(intent);
    readerMode = ReaderModeManager.isReaderMode();
    updateReadMode();
    recommendItems.clear();
    commentItems.clear();
    hotCommentItems.clear();
    items.clear();
    headerItem = null;
    sourceItem = null;
    articleItem = null;
    likeItem = null;
    relatedArticles.clear();
    bottomCommentView.setVisibility(View.GONE);
    // The blank page removes the previous article's body while the next one loads.
    detailsWebView.loadUrl("about:blank");
    if (adapter != null) {
      adapter.notifyDataSetChanged();
    }
    loadArticle();
  }

  /**
   * Reads the intent extras, refreshes the local copy of the named listen playlist, then fills
   * article from one of three sources. Preloaded articles come from the ad cache, online articles
   * from the detail request, and offline articles from the database on a background task. Each
   * successful path binds the header and body; only the first two also save read history and bind
   * the listen row.
   */
  public final void loadArticle() {
    Intent intent = getIntent();
    if (intent != null) {
      articleId = intent.getStringExtra("key_news_id");
      channelId = intent.getStringExtra("channel_id");
      offlineMode = intent.getBooleanExtra("key_offline_mode", false);
      playListName = getIntent().getStringExtra("play_list_name");
      fromBigPictureComment = intent.getBooleanExtra("is_from_big_picture_comment", false);
      intentArticle = intent.getParcelableExtra("article");
    }
    AudioPlaylistManager playlistManager = AudioPlaylistManager.getInstance();
    String name = playListName;
    // the playlist map may only be touched on the main thread
    List<ListArticle> list = playlistManager.playlists.get(name);
    // A name with no stored playlist gets an empty list registered under it, so playList then ends
    // up empty.
    if (list == null) {
      list = new ArrayList<>();
      playlistManager.playlists.put(name, list);
    }
    // playList is this screen's own list, refilled with the playlist's current entries on each
    // load.
    playList.clear();
    if (list != null && !list.isEmpty()) {
      playList.addAll(list);
    }

    // With no article id there is nothing to show, so the screen closes.
    if (TextUtils.isEmpty(articleId)) {
      finish();
      return;
    }
    // A preloaded article must already sit in AdCache. A missing entry, id or body shows the error
    // state with no network fallback.
    if (intentArticle != null && intentArticle.isPreLoad) {
      loadingView.show("", fromPush);
      article = AdCache.getCachedArticle(articleId);
      if (article == null || TextUtils.isEmpty(article.id) || TextUtils.isEmpty(article.body)) {
        loadingView.showError(fromPush);
        return;
      }
      bindArticleHeader();
      saveReadHistory();
      bindArticleBody();
      bindListenItem(article);
      isAudio = article.isAudio;
    } else if (!offlineMode) {
      moreButton.setVisibility(View.VISIBLE);
      loadingView.show("", fromPush);
      ServiceFactory.create(ApiService.class)
          .getArticleDetail(articleId)
          .enqueue(
              new Callback<BaseResponse<ListArticle>>() {
                @Override
                public final void onResponse(
                    @NonNull Call<BaseResponse<ListArticle>> call,
                    @NonNull Response<BaseResponse<ListArticle>> response) {
                  // Responses that arrive after the screen starts finishing, or after the call is
                  // cancelled, are dropped.
                  if (isFinishing() || call.isCanceled()) {
                    return;
                  }
                  // Only a successful HTTP response with bizCode 10000 counts as data. Anything
                  // else goes through onFailure, so it shows the same state as a network error.
                  if (!response.isSuccessful()
                      || response.body() == null
                      || response.body().bizCode != 10000) {
                    onFailure(call, new RuntimeException("no data"));
                    return;
                  }
                  article = response.body().data;
                  // A response without an id or body shows the error state instead of an empty
                  // article.
                  if (article == null
                      || TextUtils.isEmpty(article.id)
                      || TextUtils.isEmpty(article.body)) {
                    loadingView.showError(fromPush);
                    return;
                  }
                  bindArticleHeader();
                  saveReadHistory();
                  bindArticleBody();
                  bindListenItem(article);
                  isAudio = article.isAudio;
                }

                @Override
                public final void onFailure(
                    @NonNull Call<BaseResponse<ListArticle>> call, @NonNull Throwable t) {
                  if (isFinishing() || call.isCanceled()) {
                    return;
                  }
                  // The state view gets the push layout's rounded background, or white otherwise,
                  // before the state is shown.
                  if (fromPush) {
                    loadingView.container.setBackgroundResource(R.drawable.bg_rect_bottom_radius_12);
                  } else {
                    loadingView.container.setBackgroundColor(Color.WHITE);
                  }
                  loadingView.showState(0, null, null);
                }
              });
    } else {
      // The database query runs in doInBackground off the main thread, and binding happens in
      // onPostExecute back on the main thread.
      new AsyncTask<Void, Void, CachedArticle>() {
        @Override
        protected final void onPostExecute(CachedArticle cached) {
          super.onPostExecute(cached);
          // Only title, body, origin URL, post time, publisher name, logo and header logo are
          // copied into the new ListArticle.
          if (cached != null) {
            article = new ListArticle();
            article.title = cached.title;
            article.body = cached.body;
            article.originUrl = cached.originUrl;
            article.postTime = cached.postTime;
            ArticleSource publisher = new ArticleSource();
            publisher.name = cached.publisherName;
            publisher.authorLogo = cached.logo;
            article.publisher = publisher;
            article.headerLogoUrl = cached.headerLogoUrl;
            bindArticleHeader();
            bindArticleBody();
          } else {
            loadingView.showError(fromPush);
          }
        }

        @Override
        protected final void onPreExecute() {
          super.onPreExecute();
          loadingView.show("", fromPush);
        }

        @Override
        protected final CachedArticle doInBackground(Void... voids) {
          CachedArticle cachedArticle = null;
          OfflineArticleListDao dao = AppDatabase.getInstance().offlineArticleListDao;
          // Rows are ordered by Id ascending, so when several rows share an article id the one
          // with the lowest Id is used.
          List<OfflineArticle> result = dao.queryBuilder()
                  .where(OfflineArticleListDao.Properties.ArticleId.eq(articleId))
                  .orderAsc(OfflineArticleListDao.Properties.Id)
                  .list();
          if (result != null && result.size() > 0) {
            OfflineArticle offlineArticle = result.get(0);
            cachedArticle = new CachedArticle();
            cachedArticle.id = offlineArticle.id;
            cachedArticle.body = offlineArticle.body;
            cachedArticle.title = offlineArticle.title;
            cachedArticle.publisherName = offlineArticle.publisherName;
            cachedArticle.originUrl = offlineArticle.originUrl;
            cachedArticle.postTime = offlineArticle.postTime;
            cachedArticle.headerLogoUrl = offlineArticle.headerLogoUrl;
            cachedArticle.logo = offlineArticle.logo;

            // The row is written back only when it wasn't yet marked read.
            if (!offlineArticle.isRead) {
              offlineArticle.isRead = true;
              dao.update(offlineArticle);
            }
          }
          return cachedArticle;
        }
      }.execute();

      // These views are hidden right away, while the background query is still running.
      readBodyContainer.setVisibility(View.GONE);
      bottomCommentView.setVisibility(View.GONE);
      moreButton.setVisibility(View.GONE);
    }
  }

  /**
   * Fetches the first page of comments for topicId and updates the comment count, like state and
   * comment rows, then counts down pendingRequests and refreshes. With scrollToFirst, the view
   * then jumps to the first regular comment row.
   */
  final void loadComments(final boolean scrollToFirst) {

    apiService
        .getAllComments(topicId, null, null, "3")
        .enqueue(
            new Callback<MatchPostInfoResponse>() {
              @Override
              public final void onResponse(
                  @NonNull Call<MatchPostInfoResponse> call,
                  @NonNull Response<MatchPostInfoResponse> response) {
                if (isFinishing() || call.isCanceled()) {
                  return;
                }
                // Failed responses still count down pendingRequests, so the counter can reach zero
                // and the no-comment placeholder logic still runs.
                if (!response.isSuccessful()) {
                  pendingRequests--;
                  refreshItems();
                  return;
                }
                MatchPostInfoResponse matchPostInfoResponse = response.body();
                if (matchPostInfoResponse == null
                    || matchPostInfoResponse.result != 100
                    || matchPostInfoResponse.post == null) {
                  pendingRequests--;
                  refreshItems();
                  return;
                }

                // The first page replaces any comments loaded before.
                commentItems.clear();
                // An empty count string counts as 0; any other value is parsed as a whole number.
                if (TextUtils.isEmpty(matchPostInfoResponse.post.commentCount)) {
                  commentCount = 0;
                } else {
                  commentCount = Integer.parseInt(matchPostInfoResponse.post.commentCount);
                }
                bottomCommentView.setCountTv(commentCount);
                // The new count is broadcast together with the article id, so other screens can
                // update their own copy.
                Intent intent = new Intent();
                intent.setAction("action_comment_numbers");
                intent.putExtra("key_comment_numbers", commentCount);
                intent.putExtra("key_article_id", articleId);
                LocalBroadcastManager.getInstance(NewsDetailActivity.this).sendBroadcast(intent);

                // The post counts as liked only when its like field equals "1".
                boolean selected = TextUtils.equals("1", matchPostInfoResponse.post.like);
                bottomCommentView.setLikeStatus(selected);
                likeItem.data.liked = selected;
                // The like count is parsed only when it is all digits. For example, "12" gives 12,
                // while "1.2k" or an empty string gives 0.
                int likeCount = 0;
                if (!TextUtils.isEmpty(matchPostInfoResponse.post.likeCount)
                    && TextUtils.isDigitsOnly(matchPostInfoResponse.post.likeCount)) {
                  likeCount = Integer.valueOf(matchPostInfoResponse.post.likeCount);
                }
                likeItem.data.likeCount = likeCount;
                if (adapter != null) {
                  int position = adapter.getArticlePosition();
                  if (position >= 0) {
                    adapter.notifyItemChanged(position);
                  }
                }
                if (matchPostInfoResponse.post.comments != null) {
                  // Only the first comment row of this page is marked isFirst.
                  boolean first = true;
                  for (Comment comment : matchPostInfoResponse.post.comments) {
                    DetailItem item = new DetailItem();
                    item.type = 8;
                    item.data = comment;
                    item.isFirst = first;
                    commentItems.add(item);
                    first = false;
                  }
                }

                pendingRequests--;
                refreshItems();
                if (scrollToFirst) {
                  // After refreshItems, rows are sorted by type, so the first type 8 row is the
                  // first regular comment.
                  for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).type == 8) {
                      scrollToPosition(i);
                      break;
                    }
                  }
                }
              }

              @Override
              public final void onFailure(
                  @NonNull Call<MatchPostInfoResponse> call, @NonNull Throwable t) {
                if (isFinishing() || call.isCanceled()) {
                  return;
                }
                pendingRequests--;
                if (!scrollToFirst) {
                  refreshItems();
                }
              }
            });
  }

  /**
   * readerMode is checked first, so the original-mode web view is only consulted in original mode,
   * where setupWebMode has created it. There, back steps through the page history before closing
   * the screen.
   */
  @Override
  public void onBackPressed() {
    if (readerMode || !webView.canGoBack()) {
      finish();
    } else {
      webView.goBack();
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    // For example, resumed at 1,000 and paused at 61,000 adds 60,000 ms.
    readDuration += System.currentTimeMillis() - resumeTime;
  }

  /**
   * Stamps the resume time, resumes the reader web view, and refreshes the like count from the
   * topic info when online.
   */
  @Override
  protected void onResume() {
    super.onResume();
    resumeTime = System.currentTimeMillis();
    if (readerMode && detailsWebView != null) {
      detailsWebView.onResume();
    }
    if (!offlineMode) {
      ServiceFactory.create(ApiService.class)
          .getTopicInfo(0, articleId)
          .enqueue(
              new Callback<BaseResponse<TopicInfo>>() {
                @Override
                public final void onResponse(
                    @NonNull Call<BaseResponse<TopicInfo>> call,
                    @NonNull Response<BaseResponse<TopicInfo>> response) {
                  if (!response.isSuccessful() || response.body() == null || response.body().bizCode != 10000) {
                    return;
                  }
                  TopicInfo topicInfo = response.body().data;
                  if (topicInfo == null) {
                    return;
                  }
                  if (likeItem == null) {
                    return;
                  }
                  if (adapter == null) {
                    return;
                  }
                  // Only the count is overwritten; the liked flag keeps its current value.
                  likeItem.data.likeCount = topicInfo.likeNum;
                  int position = adapter.getArticlePosition();
                  if (position >= 0) {
                    adapter.notifyItemChanged(position);
                  }
                }

                @Override
                public final void onFailure(
                    @NonNull Call<BaseResponse<TopicInfo>> call, @NonNull Throwable t) {}
              });
    }
  }

  @Override
  protected void onStop() {
    super.onStop();
  }

  /**
   * Reports the capped duration once the screen has been resumed, releases the subscriptions, logs
   * the read time in seconds, destroys the web views except on one manufacturer, and unregisters
   * the receiver.
   */
  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (resumeTime > 0) {
      final long maxDuration = 300000L;
      // For example, 420,000 ms of reading is reported as 300,000.
      long duration = readDuration > maxDuration ? maxDuration : readDuration;
      AnalyticsEvent.AnalyticsEventBuilder builder = new AnalyticsEvent.AnalyticsEventBuilder();
      builder.channelId = channelId;
      builder.itemId = articleId;
      builder.itemType = "0";
      builder.eventType = "03";
      builder.page = "refer_article_detail";
      builder.extra = isAudio ? "listen" : null;
      builder.duration = duration;
      builder.progress = "1.0";
      Analytics.track(builder.build());
    }
    RxBus.unregister(disposables);
    // The field itself is clamped too, so the seconds event uses the same cap: 300,000 ms becomes
    // 300.
    if (readDuration > 300000L) {
      readDuration = 300000L;
    }
    Analytics.track("news_detail", "time", readDuration / 1000);
    // The web views are left undestroyed when Build.MANUFACTURER matches the checked name,
    // ignoring case.
    if (!("xiaomi".equalsIgnoreCase(Build.MANUFACTURER))) {
      if (detailsWebView != null) {
        detailsWebView.destroy();
      }
      if (webView != null) {
        webView.destroy();
      }
    }
    if (readerModeStubView != null) {
      readerModeStubView.setVisibility(View.GONE);
    }
    if (articleStateReceiver != null) {
      LocalBroadcastManager.getInstance(this).unregisterReceiver(articleStateReceiver);
    }
  }

  /**
   * Runs the history insert on the io scheduler; the result and any error are not observed here.
   */
  final void saveReadHistory() {
    Observable.create(new HistoryInsertSubscriber(this))
        .compose(IoTransformer.INSTANCE)
        .subscribe();
  }

  /**
   * Builds the listen row for audio articles. It inflates the row once from its stub, shows the
   * listen count, duration and size, and picks the play or pause icon from whether the shared
   * player is active on this article id.
   */
  private void bindListenItem(final ListArticle article) {
    if (article.isAudio && listenViewStub != null) {
      if (listenItemView == null) {
        listenItemView = listenViewStub.inflate();
        listenPlayView = listenItemView.findViewById(R.id.listening_detail_play_view);
        listenDownloadContainer =
            listenItemView.findViewById(R.id.listening_detail_download_container);
        listenSizeView = listenItemView.findViewById(R.id.listening_detail_size_view);
        listenDurationView = listenItemView.findViewById(R.id.listening_detail_duration_view);
        listenLoadingView = listenItemView.findViewById(R.id.listening_detail_loading_container);
        listenNumView = listenItemView.findViewById(R.id.listenNum);
        listenNumIcon = listenItemView.findViewById(R.id.ivNum);
        ProgressBar progressBar = listenItemView.findViewById(R.id.listening_detail_progressbar);
        Drawable loadingDrawable = progressBar.getIndeterminateDrawable();
        if (loadingDrawable != null) {
          // Before Lollipop the spinner is tinted by wrapping it with DrawableCompat; newer
          // versions apply an SRC_IN colour filter directly.
          if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            Drawable wrapDrawable = DrawableCompat.wrap(loadingDrawable);
            DrawableCompat.setTint(
                wrapDrawable,
                ContextCompat.getColor(progressBar.getContext(), R.color.charcoal_grey));
            progressBar.setIndeterminateDrawable(DrawableCompat.unwrap(wrapDrawable));
          } else {
            loadingDrawable.setColorFilter(
                ContextCompat.getColor(progressBar.getContext(), R.color.charcoal_grey),
                PorterDuff.Mode.SRC_IN);
          }
        }
      }

      TextView listeningView = listenItemView.findViewById(R.id.news_listening_view);
      String language = AppInfo.getLanguage();
      // English gets its own label; every other language uses the generic listen text.
      if (TextUtils.equals("en", language)) {
        listeningView.setText(R.string.news_listening_text);
      } else {
        listeningView.setText(R.string.listen);
      }
      // Without audioVO the row keeps its default texts and gets no click handlers.
      if (!article.isAudio || article.audioVO == null) {
        return;
      }
      // With zero views, both the count and its icon are hidden.
      if (article.audioVO.viewNum > 0) {
        listenNumView.setText(CountFormatter.format(article.audioVO.viewNum));
      } else {
        listenNumIcon.setVisibility(View.GONE);
        listenNumView.setVisibility(View.GONE);
      }
      AudioPlayer audioPlayer = AudioPlayerManager.getInstance().player;

      if (audioPlayer != null) {
        // Counts as playing only when the player is active and its current id equals this
        // article's id.
        article.isAudioPlaying =
            audioPlayer.isActive() && TextUtils.equals(article.id, audioPlayer.getCurrentId());
      } else {
        article.isAudioPlaying = false;
      }
      if (article.isAudioPlaying) {
        listenPlayView.setImageResource(R.drawable.svg_detail_listening_pause);
      } else {
        listenPlayView.setImageResource(R.drawable.svg_detail_listening_play);
      }
      listenPlayView.setTag(article);
      listenPlayView.setOnClickListener(
          new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
              // pendingListenPlay is set unless a player already exists, is on this screen's
              // playlist, and has this article in its playlist. Under the same condition, the
              // playlist is fetched only when the local playList is empty.
              AudioPlayer audioPlayer = AudioPlayerManager.getInstance().player;
              if (audioPlayer != null) {
                if (!isPlayListEmpty()) {
                  if (!isPlayingThisList()
                      || indexOfArticle(audioPlayer.getPlaylist(), article.id) == -1) {
                    pendingListenPlay = true;
                  }
                } else {
                  if (!isPlayingThisList()
                      || indexOfArticle(audioPlayer.getPlaylist(), article.id) == -1) {
                    loadListenPlaylist(article);
                    pendingListenPlay = true;
                  }
                }
              } else {
                if (isPlayListEmpty()) {
                  loadListenPlaylist(article);
                }
                pendingListenPlay = true;
              }
              // The state callback is registered before the event is posted, so it is already in
              // place when the play request is handled.
              AudioPlayerManager.getInstance().setStateCallback(new ListeningStateCallback(NewsDetailActivity.this, article));
              RxBus.EventBus.getInstance().post(new AudioPlayEvent(1));
            }
          });

      listenDurationView.setText(AudioFormatter.formatDuration(article.audioVO.audioTime));
      listenSizeView.setText(AudioFormatter.formatSize(article.audioVO.audioSize));

      listenDownloadContainer.setOnClickListener(new DownloadClickListener(this, article));
    }
  }

  /**
   * Returns the first index whose id equals articleId, or -1 for a null or empty list, a null id,
   * or no match. For example, ids a, b, c with articleId b give 1.
   */
  static int indexOfArticle(List<ListArticle> playList, String articleId) {
    if (playList == null || playList.isEmpty() || articleId == null) {
      return -1;
    }
    for (int i = 0; i < playList.size(); i++) {
      ListArticle listArticle = playList.get(i);
      if (TextUtils.equals(articleId, listArticle.id)) {
        return i;
      }
    }
    return -1;
  }

  /**
   * True only when a player exists and its playlist name equals this screen's playListName.
   */
  private boolean isPlayingThisList() {
    AudioPlayer audioPlayer = AudioPlayerManager.getInstance().player;
    return audioPlayer != null
        && TextUtils.equals(audioPlayer.getPlaylistName(), playListName);
  }

  /**
   * True only when playList exists and has no entries; a null list counts as not empty.
   */
  final boolean isPlayListEmpty() {
    return !(playList == null || !playList.isEmpty());
  }

  /**
   * Creates a fresh latch, then requests the audio feed around this article. Only a successful
   * response with bizCode 10000 reaches onGetData; other responses are dropped without calling
   * onFailure.
   */
  private void loadListenPlaylist(ListArticle article) {
    playerLatch = new CountDownLatch(1);
    final ArticleListContract.DataCallback<List<ListArticle>> callback = new LoadCallback();
    ApiService service = ServiceFactory.create(ApiService.class);
    Call<BaseResponse<List<ListArticle>>> playlistCall =
        service.getFeedAudioList(article.id);
    Callback<BaseResponse<List<ListArticle>>> playlistCallback =
        new Callback<BaseResponse<List<ListArticle>>>() {
          @Override
          public final void onResponse(
              @Nullable Call<BaseResponse<List<ListArticle>>> call,
              @Nullable Response<BaseResponse<List<ListArticle>>> response) {
            if (call != null && call.isCanceled()) {
              return;
            }
            if (response == null
                || !response.isSuccessful()
                || response.body() == null
                || response.body().bizCode != 10000) {
              return;
            }
            List<ListArticle> articles = response.body().data;
            callback.onGetData(articles);
          }

          @Override
          public final void onFailure(
              @Nullable Call<BaseResponse<List<ListArticle>>> call, @Nullable Throwable t) {
            callback.onFailure(t);
          }
        };
    playlistCall.enqueue(playlistCallback);
  }

  /**
   * Passes the fetched list to AwaitPlayerRunnable on the audio thread pool, so that work runs off
   * the main thread. Failures are ignored.
   */
  final class LoadCallback implements ArticleListContract.DataCallback<List<ListArticle>> {
    final NewsDetailActivity activity = NewsDetailActivity.this;

    @Override
    public final void onGetData(List<ListArticle> articles) {
      AudioThreadPool.getInstance().executor.execute(new AwaitPlayerRunnable(this, articles));
    }

    @Override
    public final void onFailure(Throwable t) {
    }
  }

  /**
   * Fills the title, author logo, name, post time, follow button and source logo from article. It
   * reads the stored font index on every call, so a new size also applies after a rebind.
   */
  final void bindArticleHeader() {
    titleView = findViewById(R.id.tv_article_title);
    CircleImageView logo = findViewById(R.id.iv_author_logo);
    followButton = findViewById(R.id.btn_follow);
    TextView authorNameView = findViewById(R.id.tv_author_name);
    TextView publishTimeView = findViewById(R.id.tv_post_time);
    LinearLayout authorContainer = findViewById(R.id.ll_author_container);
    titleView.setText(article.title);
    int fontSize = AppPreferences.getPreferences().getInt("font_size", 1);
    titleView.setTextSize(fontSizes[fontSize]);
    final ArticleSource publisher = article.publisher;
    // The logo falls back in order: the publisher's image URL, then a letter avatar from the first
    // character of the name, then hidden.
    if (publisher != null) {
      logo.setIsVip(publisher.isVip);
      if (!TextUtils.isEmpty(publisher.authorLogo)) {
        ImageLoader.load(
            logo.getContext(),
            publisher.authorLogo,
            logo,
            R.drawable.ic_follow_default,
            R.drawable.ic_follow_default);
      } else {
        if (!TextUtils.isEmpty(publisher.name)) {
          logo.setImageBitmap(
              ImageLoader.createLetterAvatar(
                  logo.getContext(), publisher.name.substring(0, 1)));
        } else {
          logo.setVisibility(View.GONE);
        }
      }
      if (!TextUtils.isEmpty(publisher.name)) {
        authorNameView.setText(publisher.name);
      }
      publishTimeView.setText(DateFormatter.formatTime(article.postTime));

      // Follow is offered only when authorId is present; the author container is clickable for any
      // publisher with an authorId.
      if (publisher.authorId != null) {
        // follow is only offered for NewsSource publishers
        if ("NewsSource".equals(publisher.type)) {
          followButton.setVisibility(View.VISIBLE);
          followButton.setFollowListener(
              new FollowButton.FollowListener() {
                @Override
                public final void onFollowClick(FollowButton view) {
                  // The label captures the state shown at click time, and toggleFollow decides the
                  // new state from it.
                  final FollowLabelData followData = new FollowLabelData();
                  followData.setFollowed(publisher.isFollow);
                  followData.setId(publisher.authorId);
                  followData.setName(publisher.name);
                  followData.setFollowType(publisher.type);
                  AnalyticsEvent.AnalyticsEventBuilder builder =
                      new AnalyticsEvent.AnalyticsEventBuilder();
                  builder.itemId = publisher.authorId;
                  builder.eventType = "button_click";
                  builder.extra = publisher.type;
                  builder.page = "article_detail_follow";
                  builder.itemType = "2";
                  Analytics.track(builder.build());
                  FollowManager.getInstance()
                      .toggleFollow(
                          followData,
                          new FollowManager.FollowCallback() {
                            @Override
                            public final void onFollowChanged(boolean result) {
                              followButton.setFollowed(result);
                            }

                            // On failure the button returns to the state recorded in
                            // publisher.isFollow.
                            @Override
                            public final void onFailure() {
                              followButton.setFollowed(publisher.isFollow);
                            }
                          });
                }
              });

          // The initial state is followed when any stored label id equals authorId, and not
          // followed otherwise.
          List<FollowLabelData> all = FollowStore.getAll();
          publisher.isFollow = false;
          for (FollowLabelData item : all) {
            if (item.id.equals(publisher.authorId)) {
              publisher.isFollow = true;
              break;
            }
          }
          followButton.setFollowed(publisher.isFollow);

          // Keeps the button in step with follow changes made on other screens. The disposable
          // joins disposables so onDestroy releases it.
          Disposable followDisposable =
              RxBus.EventBus.getInstance()
                  .toObservable(FollowEvent.class)
                  .compose(MainThreadTransformer.get())
                  .subscribe(new FollowStateConsumer(this, publisher));

          if (disposables == null) {
            disposables = new CompositeDisposable();
          }
          disposables.add(followDisposable);
        }
        authorContainer.setOnClickListener(new AuthorClickListener(this, publisher));

      } else {
        authorContainer.setClickable(false);
      }
    }

    ImageView sourceFromLogo = findViewById(R.id.iv_source_from);
    // A header logo shows the source_from strip; tapping it switches to original mode in onClick.
    if (!TextUtils.isEmpty(article.headerLogoUrl)) {
      ImageLoader.loadImage(this, article.headerLogoUrl, sourceFromLogo);
      sourceFromView.setVisibility(View.VISIBLE);
    } else {
      sourceFromView.setVisibility(View.GONE);
    }
  }

  /**
   * Builds the template config, loads it into the detail web view, seeds the header, source, like
   * and article rows, and may override readerMode from the article. Online, it then starts the
   * three section requests before applying the final mode.
   */
  final void bindArticleBody() {
    newsContent = new NewsDetailConfig();
    newsContent.body = article.body;
    newsContent.title = article.title;
    if (article.publisher != null) {
      newsContent.sourceName = article.publisher.name;
    } else {
      newsContent.sourceName = null;
    }
    newsContent.originUrl = article.originUrl;
    // The body loads through a template in the app's assets; NewsContentJS supplies the content
    // URL and wraps the config.
    newsContent.templateUrl = "file:///android_asset/news_template/news_template.html";
    if (article.publisher != null && !TextUtils.isEmpty(article.publisher.authorLogo)) {
      newsContent.sourceLogo = article.publisher.authorLogo;
    } else {
      newsContent.sourceLogo = null;
    }
    newsContent.postTime = DateFormatter.formatTime(article.postTime);

    final NewsContentJS contentJS = new NewsContentJS(newsContent);
    // The page's scripts reach contentJS through the global name news.
    detailsWebView.addJavascriptInterface(contentJS, "news");
    detailsWebView.setWebChromeClient(
        new WebChromeClient() {
          // Fullscreen video is moved into videoContainer in landscape while the article is
          // hidden; onHideCustomView removes it and restores portrait.
          @Override
          public final void onShowCustomView(
              View view, CustomViewCallback callback) {
            NewsDetailActivity.this.onShowCustomView(view);
            super.onShowCustomView(view, callback);
          }

          @Override
          public final void onHideCustomView() {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            videoContainer.removeAllViews();
            contentContainer.setVisibility(View.VISIBLE);
            videoContainer.setVisibility(View.GONE);
            super.onHideCustomView();
          }
        });

    detailsWebView.setWebViewClient(new WebViewCallback(this, contentJS));
    detailsWebView.loadUrl(contentJS.getContentUrl());
    // The header row appears only when there is no header logo.
    if (TextUtils.isEmpty(article.headerLogoUrl)) {
      headerItem = new DetailItem();
      headerItem.type = 2;
      items.add(headerItem);
    }
    // The source row appears only for sourceType 1, and carries the article id.
    if (article.sourceType == 1) {
      sourceItem = new DetailItem();
      sourceItem.type = 3;
      sourceItem.data = article.getId();
      items.add(sourceItem);
    }
    // add interaction item
    if (!offlineMode) {
      // Audio articles force reader mode. A publisher name or origin host listed in AdCache forces
      // original mode. Any exception while checking leaves readerMode unchanged.
      try {
        if (article.isAudio) {
          readerMode = true;
        } else if (article.publisher != null
            && AdCache.contains(article.publisher.name)) {
          readerMode = false;
        } else if (article.originUrl != null) {
          Uri uri = Uri.parse(article.originUrl);
          if (uri != null && AdCache.contains(uri.getHost())) {
            readerMode = false;
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
      }

      // The like row exists only online, so offline screens never show like counts.
      ArticleViewState state = new ArticleViewState();
      state.article = article;
      state.followInfo.follows = article.follows;
      likeItem = new DetailItem<>();
      likeItem.data = state;
      likeItem.type = 5;
      items.add(likeItem);
    }
    topicId = article.topicId;
    bottomCommentView.setArticleCommentData(article);
    // Articles opened without a playlist name share the default feed list name.
    if (TextUtils.isEmpty(playListName)) {
      playListName = "FEED_LIST_PREFIX";
    }
    // The article row is added when there is special coverage or a non-empty topic list.
    if (article.specialCoverageVO != null
        || (article.topicVO != null
            && article.topicVO.getTopicList() != null
            && article.topicVO.getTopicList().size() > 0)) {
      articleItem = new DetailItem();
      articleItem.data = article;
      articleItem.type = 4;
      items.add(articleItem);
    }

    // The adapter shares items, so refreshItems' rebuild and diff update it in place.
    adapter = new NewsDetailAdapter(this, items, topicId, offlineMode);
    recyclerView.setAdapter(adapter);

    if (!offlineMode) {
      // load recommended articles
      pendingRequests = 3;
      // pendingRequests is set to the three requests started below; each of their callbacks
      // decrements it before refreshing.
      ApiService service = ServiceFactory.create(ApiService.class);
      Call<BaseResponse<List<ListArticle>>> call;
      // Summary articles use the listen recommendations; all others use the normal
      // recommendations.
      if (article.isSummary) {
        call = service.getRecommendListenArticles(null, articleId);
      } else {
        call = service.getRecommendArticles(articleId);
      }

      call.enqueue(
          new Callback<BaseResponse<List<ListArticle>>>() {
            @Override
            public final void onResponse(
                @Nullable Call<BaseResponse<List<ListArticle>>> call,
                @Nullable Response<BaseResponse<List<ListArticle>>> response) {
              if (isFinishing() || (call != null && call.isCanceled())) {
                return;
              }
              // Failed or non-10000 responses still count down and refresh, so the section is left
              // empty and the rest of the list still appears.
              if (response != null
                  && response.isSuccessful()
                  && response.body() != null
                  && response.body().bizCode == 10000) {
                List<ListArticle> data = response.body().data;
                for (ListArticle listArticle : data) {
                  final DetailItem<ListArticle> item = new DetailItem<>();
                  item.data = listArticle;
                  item.type = 6;
                  recommendItems.add(item);
                }
              }
              pendingRequests--;
              refreshItems();
            }

            @Override
            public final void onFailure(
                @NonNull Call<BaseResponse<List<ListArticle>>> call, @NonNull Throwable t) {
              if (isFinishing() || call.isCanceled()) {
                return;
              }
              pendingRequests--;
              refreshItems();
            }
          });

      apiService
          .getHotComments(topicId)
          .enqueue(
              new Callback<CircleBaseResponse<List<Comment>>>() {
                @Override
                public final void onResponse(
                    @NonNull Call<CircleBaseResponse<List<Comment>>> call,
                    @NonNull Response<CircleBaseResponse<List<Comment>>> response) {
                  if (isFinishing() || call.isCanceled()) {
                    return;
                  }
                  // Hot comments are replaced only on a successful HTTP response; rows are added
                  // only for result 100 with data.
                  if (response.isSuccessful()) {
                    hotCommentItems.clear();
                    CircleBaseResponse<List<Comment>> commentListResponse = response.body();
                    if (commentListResponse != null
                        && commentListResponse.result == 100
                        && commentListResponse.data != null) {
                      boolean first = true;
                      for (Comment comment : commentListResponse.data) {
                        DetailItem item = new DetailItem();
                        item.type = 7;
                        item.data = comment;
                        item.isFirst = first;
                        first = false;
                        hotCommentItems.add(item);
                      }
                    }
                  }
                  pendingRequests--;
                  refreshItems();
                }

                @Override
                public final void onFailure(
                    @NonNull Call<CircleBaseResponse<List<Comment>>> call, @NonNull Throwable t) {
                  pendingRequests--;
                  refreshItems();
                }
              });

      // First comment page, without scrolling.
      loadComments(false);
    }

    // Applies any mode override decided above, then sets the comment bar for online reader mode
    // only.
    updateReadMode();
    boolean commentVisible = !offlineMode && readerMode;
    bottomCommentView.setVisibility(commentVisible ? View.VISIBLE : View.GONE);
    setToolbarEnabled(true);
    if (article.publisher != null) {
      Analytics.track("news_detail_src", "publisher", article.publisher.name);
    }
    // Opened in original mode, the reader-mode entry bar is inflated once, and tapping its title
    // switches modes through ReaderModeClickListener.
    if (!readerMode && readerModeStubView == null) {
      ViewStub stub = findViewById(R.id.reader_mode_view_stub);
      readerModeStubView = stub.inflate();
      View readBodyTitle = readerModeStubView.findViewById(R.id.ll_read_mode_title);
      readBodyTitle.setOnClickListener(new ReaderModeClickListener(this));
    }
  }

  /**
   * Locks landscape, moves the page's fullscreen view into videoContainer and hides the article
   * content.
   */
  public void onShowCustomView(View view) {
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    videoContainer.setVisibility(View.VISIBLE);
    videoContainer.addView(view);
    contentContainer.setVisibility(View.GONE);
  }

  /**
   * Scrolls the outer container so the row at position sits at the top. The row's offset inside
   * the list is added to the bottom of the detail web view. For example, a web view bottom of 2400
   * and a row top of 300 scroll to 2700; a row not yet laid out uses offset 0.
   */
  final void scrollToPosition(int position) {
    View itemView = layoutManager.findViewByPosition(position);
    int dropHeight = 0;
    if (itemView != null) {
      dropHeight = itemView.getTop();
    }

    // The inner web view's fling is stopped and it is moved to its end first, so it doesn't keep
    // scrolling against the outer jump.
    if (!detailsWebView.scroller.isFinished()) {
      detailsWebView.scroller.abortAnimation();
    }
    detailsWebView.scrollTo(0, detailsWebView.getScrollRange());

    scrollContainer.scrollTo(0, dropHeight + detailsWebView.getBottom());
  }

  /**
   * Jumps to the first placeholder, hot-comment or comment row. Because items are sorted by type,
   * hot comments come before regular ones, and the placeholder exists only when there are no
   * comments.
   */
  public final void scrollToFirstComment() {
    for (int i = 0, size = items.size(); i < size; i++) {
      DetailItem item = items.get(i);
      if (item.type == 9
          || item.type == 7
          || item.type == 8) {
        scrollToPosition(i);
        break;
      }
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.img_back:
        // The back icon calls the base onBackPressed, skipping the web history step in this
        // class's override.
        super.onBackPressed();
        break;
      case R.id.img_more:
        ReportActivity.start(this, articleId, 0, channelId, true);
        break;
      case R.id.rl_read_other_container:
        // The screen is closed first; the click event is still tracked afterwards.
        finish();
        AnalyticsEvent.AnalyticsEventBuilder builder =
            new AnalyticsEvent.AnalyticsEventBuilder();
        builder.itemId = articleId;
        builder.eventType = "button_click";
        builder.page = "push_article_detail_read_other_news";
        Analytics.track(builder.build());
        break;
      case R.id.source_from:
        readerMode = false;
        updateReadMode();
        break;
      case R.id.text_font:
        // In reader mode the font panel popup is built once and then reused. It is 276 by 90 dp,
        // with a transparent background so the panel's own drawable shows.
        if (readerMode) {
          if (fontPopup != null) {
            fontPopup.showAsDropDown(textFontButton);
          } else {
            FontSizePanel panelView = new FontSizePanel(this, newsContent, this);
            if (offlineMode) {
              panelView.setBackgroundResource(R.drawable.pop_news_detail_font_size_offline);
            } else {
              panelView.setBackgroundResource(R.drawable.pop_news_details_font_size);
            }
            fontPopup =
                new PopupWindow(
                    panelView,
                    DensityUtils.dpToPx(this, 276),
                    DensityUtils.dpToPx(this, 90),
                    true);
            fontPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            fontPopup.showAsDropDown(textFontButton);
            fontPopup.setFocusable(true);
            fontPopup.setOutsideTouchable(true);
          }
        } else {
          // In original mode the font button instead asks whether to switch to reader mode.
          ReaderSwitchDialog readerSwitchDialog = new ReaderSwitchDialog(this);
          readerSwitchDialog.listener =
              new ReaderSwitchDialog.ReaderSwitchListener() {
                @Override
                public final void onConfirm() {
                  readerMode = true;
                  updateReadMode();
                }

                @Override
                public final void onCancel() {}
              };
          readerSwitchDialog.show();
        }
        break;
      case R.id.tv_read_mode:
        // Rapid repeat taps are ignored, so one tap toggles the mode only once.
        if (DateFormatter.isFastClick()) {
          return;
        }
        readerMode = !readerMode;
        updateReadMode();
        break;
      default:
    }
  }

  @Override
  public final void onFontSizeChanged() {
    int fontSize = AppPreferences.getPreferences().getInt("font_size", 1);
    titleView.setTextSize(fontSizes[fontSize]);
    detailsWebView.reload();
  }

  /**
   * Applies the push exit animation immediately after super.finish, where the platform expects it.
   */
  @Override
  public void finish() {
    super.finish();
    if (fromPush) {
      overridePendingTransition(0, R.anim.push_top_out);
    }
  }

  /**
   * Requests the next page of comments, using the last loaded comment id as the cursor.
   */
  @Override
  public void onLoadMore(@NonNull RefreshLayout layout) {
    // With no comments loaded the cursor is an empty string.
    String lastId = "";
    if (commentItems.size() > 0) {
      lastId = commentItems.get(commentItems.size() - 1).data.commentId;
    }
    apiService
        .getAllComments(topicId, null, lastId, "3")
        .enqueue(
            new Callback<MatchPostInfoResponse>() {
              @Override
              public final void onResponse(
                  @NonNull Call<MatchPostInfoResponse> call,
                  @NonNull Response<MatchPostInfoResponse> response) {

                if (isFinishing() || call.isCanceled()) {
                  return;
                }
                if (!response.isSuccessful()) {
                  refreshLayout.finishLoadMore(false);
                  return;
                }

                MatchPostInfoResponse matchPostInfoResponse = response.body();
                if (matchPostInfoResponse == null
                    || matchPostInfoResponse.result != 100
                    || matchPostInfoResponse.post == null) {
                  refreshLayout.finishLoadMore(false);
                  return;
                }

                // Rows from later pages are appended without the isFirst flag.
                List<DetailItem<Comment>> result = new ArrayList<>();
                if (matchPostInfoResponse.post.comments != null) {
                  for (Comment comment : matchPostInfoResponse.post.comments) {
                    DetailItem<Comment> item = new DetailItem<>();
                    item.type = 8;
                    item.data = comment;
                    result.add(item);
                  }
                }
                commentItems.addAll(result);
                // An empty page marks the footer as having no more data and leaves items
                // untouched.
                if (result.isEmpty()) {
                  refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                  refreshItems();
                  refreshLayout.finishLoadMore(true);
                }
              }

              @Override
              public final void onFailure(
                  @NonNull Call<MatchPostInfoResponse> call, @NonNull Throwable t) {
                if (isFinishing() || call.isCanceled()) {
                  return;
                }
                // Connection and unknown-host errors show the no-connection toast, and timeouts
                // show the timeout toast. Other errors stay silent; every failure ends the
                // load-more as unsuccessful.
                if (t instanceof ConnectException) {
                  ToastMaker.makeText(
                          App.instance, App.instance.getString(R.string.no_connect), Toast.LENGTH_LONG)
                      .show();
                } else if (t instanceof UnknownHostException) {
                  ToastMaker.makeText(
                          App.instance, App.instance.getString(R.string.no_connect), Toast.LENGTH_LONG)
                      .show();
                } else if (t instanceof SocketTimeoutException) {
                  ToastMaker.makeText(
                          App.instance, App.instance.getString(R.string.time_out), Toast.LENGTH_LONG)
                      .show();
                }
                refreshLayout.finishLoadMore(false);
              }
            });
  }

  /**
   * Shows the cached related articles if there are any. Otherwise it cancels any related request
   * still running and starts a new one, whose callback stores and shows the result.
   */
  void loadRelatedArticles() {
    if (relatedArticles.size() > 0) {
      showRelatedArticles(relatedArticles);
      return;
    }
    if (articleCall != null) {
      articleCall.cancel();
    }
    articleCall = apiService.getOriginalRecommendArticles(articleId);
    articleCall.enqueue(new RelatedArticlesCallback(this));
  }

  /**
   * Rebuilds items from the section fields, adds a placeholder when there are no comments, sorts
   * by type and dispatches the difference from the previous rows to the adapter. Once all three
   * section requests have finished, it may scroll to the comments and focus the input.
   */
  private void refreshItems() {
    final List<DetailItem> oldItems = new ArrayList<>(items);
    items.clear();
    if (headerItem != null) {
      items.add(headerItem);
    }
    if (sourceItem != null) {
      items.add(sourceItem);
    }

    if (likeItem != null) items.add(likeItem);
    if (articleItem != null) items.add(articleItem);
    items.addAll(recommendItems);
    items.addAll(hotCommentItems);
    items.addAll(commentItems);
    // With zero hot and regular comments, a type 9 placeholder is added and load-more is turned
    // off. Otherwise load-more is turned on and its no-more flag reset.
    if (hotCommentItems.size() + commentItems.size() == 0) {
      // placeholder shown when there are no comments
      DetailItem item = new DetailItem();
      item.type = 9;
      items.add(item);
      refreshLayout.setEnableLoadMore(false);
    } else {
      refreshLayout.setNoMoreData(false);
      refreshLayout.setEnableLoadMore(true);
    }

    // Sorting puts rows in type order 2, 3, 4, 5, 6, 7, 8, 9, so the article row comes before the
    // like row even though it was added later. Collections.sort is stable, so comments keep their
    // server order within a type.
    Collections.sort(items, (first, second) -> first.type - second.type);
    // The snapshot taken before clearing is diffed against the new list, so only changed rows are
    // redrawn.
    DiffUtil.calculateDiff(new NewsDetailDiffCallback(oldItems, items)).dispatchUpdatesTo(adapter);

    // Only after all three requests have finished, a screen opened from a big-picture comment in
    // reader mode scrolls to the comments after 500 ms. With zero comments it also focuses the
    // comment input.
    if (pendingRequests == 0) {
      if (commentCount == 0) {
        if (fromBigPictureComment && readerMode) {
          if (recyclerView != null) {
            recyclerView.postDelayed(
                () -> {
                  scrollToFirstComment();
                },
                500);
          }
          if (bottomCommentView != null) {
            bottomCommentView.focusCommentInput();
          }
        }
      } else {
        if (fromBigPictureComment && readerMode) {
          if (recyclerView != null) {
            recyclerView.postDelayed(
                () -> {
                  scrollToFirstComment();
                },
                500);
          }
        }
      }
    }
  }
}

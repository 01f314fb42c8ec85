/*
 * Hosts the main screen: a bottom bar that swaps the news, video, vskit and listening fragments in
 * one container, a side drawer with account, message and menu entries, and a floating audio
 * player. onCreate wires the views and the helper listener classes of this package, which read and
 * write its package-private fields such as currentTab, the fragments, redPoint and the unread
 * flags. It also registers an account broadcast receiver, a delayed background sync, update and
 * remote-config checks, and RxBus subscriptions that onDestroy releases. The drawer red point
 * shows while hasUnreadNews or hasUnreadMessage is true and is hidden only when both are false.
 */
package com.fentedex.news.activity;

import android.accounts.Account;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.internal.BottomNavigationMenuView;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.fentedex.news.App;
import com.fentedex.news.analytics.Analytics;
import com.fentedex.news.analytics.AnalyticsEvent;
import com.fentedex.news.auth.AccountManager;
import com.fentedex.news.auth.AccountReceiver;
import com.fentedex.news.base.BaseActivity;
import com.fentedex.news.channel.AppChannel;
import com.fentedex.news.ads.cache.AdCache;
import com.fentedex.news.data.AccountInfo;
import com.fentedex.news.data.BaseResponse;
import com.fentedex.news.data.Country;
import com.fentedex.news.data.FollowLabelData;
import com.fentedex.news.data.NotifyMsg;
import com.fentedex.news.follow.event.FollowFlag;
import com.fentedex.news.config.AppInfo;
import com.fentedex.news.event.BadgeEvent;
import com.fentedex.news.fcm.FcmManager;
import com.fentedex.news.fcm.permission.PermissionManager;
import com.fentedex.news.fcm.state.FcmStateManager;
import com.fentedex.news.flags.Switches;
import com.fentedex.news.follow.FollowManager;
import com.fentedex.news.follow.event.FollowEvent;
import com.fentedex.news.fragment.NewsFragment;
import com.fentedex.news.history.ReadHistoryActivity;
import com.fentedex.news.listening.AudioPlayEvent;
import com.fentedex.news.listening.AudioPlayer;
import com.fentedex.news.listening.fragment.ListenHomeFragment;
import com.fentedex.news.listening.manager.AudioPlayerManager;
import com.fentedex.news.listening.widget.AudioPlayerView;
import com.fentedex.news.myfollow.MyFollowingActivity;
import com.fentedex.news.network.ApiService;
import com.fentedex.news.network.ServiceFactory;
import com.fentedex.news.offline.OfflineActivity;
import com.fentedex.news.service.ImageService;
import com.fentedex.news.service.LoginCallback;
import com.fentedex.news.channel.ChannelProvider;
import com.fentedex.news.store.DataManager;
import com.fentedex.news.store.FollowStore;
import com.fentedex.news.update.UpdateCheckCallback;
import com.fentedex.news.update.UpdateChecker;
import com.fentedex.news.user.SettingActivity;
import com.fentedex.news.user.UserInfoActivity;
import com.fentedex.news.util.MainThreadTransformer;
import com.fentedex.news.util.RxBus;
import com.fentedex.news.util.RxTransformers;
import com.fentedex.news.util.ServiceLocator;
import com.fentedex.news.util.ThreadUtil;
import com.fentedex.news.util.ToastUtils;
import com.fentedex.news.util.prefs.AppPreferences;
import com.fentedex.news.video.ui.VideosFragment;
import com.fentedex.news.vskit.fragment.VskitListFragment;
import com.fentedex.news.widget.CircleImageView;
import com.fentedex.news.widget.CommonListView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.netease.tech.uibus.UIBusService;
import com.news.player.manager.PlayerManager;
import com.transsnet.news.more.ng.R;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity implements View.OnClickListener,
        OnCompleteListener<Void>, Runnable {
    /**
     * Preference key of the data-saving switch. SaveModeClickListener writes it and onCreate reads
     * it with a default of false.
     */
    public static final String KEY_SAVE_DATA = "save_data";
    /**
     * Index of the visible tab (0 news, 2 vskit, 3 video, 4 listening), -1 before the first
     * selection. Tab handlers compare against it to choose refresh over switch.
     */
    public int currentTab = -1;
    public BottomNavigationView bottomNavigation;
    /**
     * Written by DrawerStateListener on each open and close.
     */
    boolean drawerOpened;
    DrawerLayout drawerLayout;
    private NewsFragment newsFragment;
    VideosFragment videosFragment;
    VskitListFragment vskitFragment;
    private ListenHomeFragment listenFragment;
    AudioPlayerView audioPlayerView;
    AccountReceiver accountReceiver;
    ImageView redPoint;
    TextView messageText;
    private TextView historyText;
    /**
     * hasUnreadMessage and hasUnreadNews are kept separately so that clearing one source leaves
     * the red point visible while the other is still unread.
     */
    boolean hasUnreadMessage;
    boolean hasUnreadNews;
    private ImageView meIcon;
    private TextView loginText;
    private TextView registerHintText;
    View meContainer;
    TextView messageCountText;
    private View messageView;
    private CircleImageView userIcon;
    private ImageView countryFlag;
    private View messageContainer;
    private SwitchCompat saveModeSwitch;
    PopupWindow menuPopup;
    /**
     * True while the guide popup is up. DrawerStateListener clears it on the first drawer slide,
     * and onResume skips the delayed AppState start while it is set.
     */
    boolean guideShowing;
    PopupWindow guidePopup;
    public ImageView titleIcon;
    /**
     * Armed by the first Back press and cleared by run() two seconds later.
     */
    private boolean backPressedOnce;
    private View offlineView;
    private AppBarLayout titleBar;

    /**
     * Collects the RxBus subscriptions made in onCreate so onDestroy can release them together.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Builds the whole screen. The order matters: the navigation listener is set before the news
     * tab is selected, so the news fragment exists before handleIntent may use it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // An empty Bundle replaces savedInstanceState, so the superclass restores no old
        // fragments. The fragment fields, which start null, therefore always match the container's
        // contents.
        super.onCreate(new Bundle());
        loadUserFollows();
        Analytics.log("enter_app", "id", "page_main");
        setContentView(R.layout.activity_main);
        TextView flagView = findViewById(R.id.test_flag);
        flagView.setVisibility(View.GONE);

        // Without a current country the flag keeps the layout's image.
        countryFlag = findViewById(R.id.main_country_flag);
        Country country = AppInfo.getCurrentCountry();
        if (country != null) {
            countryFlag.setImageResource(country.roundIcon);
        }

        titleBar = findViewById(R.id.title_bar);
        titleIcon = findViewById(R.id.title);
        redPoint = findViewById(R.id.main_red_point);
        messageText = findViewById(R.id.message_text);
        historyText = findViewById(R.id.history_text);
        bottomNavigation = findViewById(R.id.bottom_navigation);
        // A null tint list keeps each tab icon's own colors instead of tinting them.
        bottomNavigation.setItemIconTintList(null);
        findViewById(R.id.about_us_container).setOnClickListener(this);
        bottomNavigation.setOnNavigationItemSelectedListener(new BottomNavListener(this));
        // This fires BottomNavListener, which adds the news fragment and sets currentTab to 0.
        bottomNavigation.setSelectedItemId(R.id.tab_news);
        drawerLayout = findViewById(R.id.main_drawer);
        drawerLayout.addDrawerListener(new DrawerStateListener(this));
        offlineView = findViewById(R.id.offline);
        offlineView.setOnClickListener(this);
        messageContainer = findViewById(R.id.message_container);
        meIcon = findViewById(R.id.me_icon);
        meContainer = findViewById(R.id.me_container);
        meContainer.setOnClickListener(new MeClickListener(this));
        userIcon = findViewById(R.id.draw_user_icon);
        loginText = findViewById(R.id.register_login);
        registerHintText = findViewById(R.id.register_hint);
        messageCountText = findViewById(R.id.msg_num);
        messageView = findViewById(R.id.msg);
        messageView.setOnClickListener(this);
        findViewById(R.id.ll_container).setOnClickListener(this);
        saveModeSwitch = findViewById(R.id.save_mode_switch);
        saveModeSwitch.setOnClickListener(new SaveModeClickListener(this));
        // The switch starts from the stored preference, false when nothing is stored yet.
        setSaveModeChecked(AppPreferences.getInstance().getBoolean(KEY_SAVE_DATA, false));
        updateHistoryBadge(AdCache.getHistoryCount());
        final CommonListView countryItem = findViewById(R.id.country_language_container);
        countryItem.setLeftImg(AppInfo.getFlagImage());
        countryItem.setOnClickListener(this);
        // The country entry is hidden when the "ng" list holds a single country.
        if (AppInfo.getCountries("ng").size() == 1) {
            countryItem.setVisibility(View.GONE);
        }
        findViewById(R.id.message_container).setOnClickListener(this);
        findViewById(R.id.saved_container).setOnClickListener(this);
        // For the "sw" language the following entry is hidden. Later steps also drop the listening
        // tab and the delayed tip for that language.
        if ("sw".equals(AppInfo.getLanguage())) {
            findViewById(R.id.following_container).setVisibility(View.GONE);
        } else {
            findViewById(R.id.following_container).setOnClickListener(this);
        }
        findViewById(R.id.setting_container).setOnClickListener(this);
        findViewById(R.id.feedback_container).setOnClickListener(this);
        findViewById(R.id.history_container).setOnClickListener(this);

        // Restores the floating player when a player was loaded before this activity was created.
        // The stub is inflated only the first time, and the view is shown only while audio is
        // playing.
        AudioPlayer player = AudioPlayerManager.getInstance().player;
        if (player != null) {
            if (audioPlayerView == null) {
                audioPlayerView = (AudioPlayerView) ((ViewStub) findViewById(R.id.listening_audio_player_view)).inflate();
            }
            audioPlayerView.setPlayer(player);
            audioPlayerView.setCover(player.getCover());
            audioPlayerView.setTitle(player.getTitle());
            audioPlayerView.refresh();

            if (player.isPlaying()) {
                audioPlayerView.show();
            }
        }

        //账户登录监听
        accountReceiver = new AccountReceiver(this, new AccountManager.AccountListener() {
            @Override
            public void onLogin() {
                // A login reloads the followed labels and refreshes the drawer's account views.
                loadUserFollows();
                refreshAccountUi();
            }

            @Override
            public void onLogout() {
            }
        });
        // The receiver is registered on its own context, and onDestroy unregisters it from that
        // same context.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.transsnet.news.ACCOUNTINFO_BROADCAST");
        accountReceiver.context.registerReceiver(accountReceiver, filter);

        //静默访问网络
        ThreadUtil.executeDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 5000 ms after onCreate: account refresh, data sync and the follow refresh
                // scheduling below.
                AccountManager.getInstance().refresh();
                DataManager.getInstance().sync();

                //刷新关注数据
                FollowManager manager = FollowManager.getInstance();
                // dt is the time since the last follow sync, and delay is what remains of a
                // 20-minute (1,200,000 ms) window. Example: a sync 5 minutes ago gives dt 300000
                // and delay 900000, so FollowManager runs 15 minutes later.
                long dt = System.currentTimeMillis() - FollowStore.getLastSyncTime();
                long delay = 1200000L - dt;
                // Only when the window has passed, at least five follows are stored and the store
                // is online, a "9+" badge event is posted instead. In every other case any queued
                // FollowManager run is removed before reposting, so only one stays queued, and
                // past the window delay is zero or negative.
                if (dt >= 1200000L && FollowStore.getFollows().size() >= 5 && FollowStore.isOnline()) {
                    RxBus.EventBus.getInstance().post(new BadgeEvent("9+"));
                } else {
                    ThreadUtil.removeCallbacks(manager);
                    ThreadUtil.postDelayed(manager, delay);
                }
            }
        }, 5000);

        //处理新的intent
        handleIntent(getIntent());

        // When UpdateChecker reports an update, any earlier loading toast is cancelled before a
        // new one fills the static slot, so only one is held.
        UpdateChecker updateChecker = new UpdateChecker(this);
        if (updateChecker.updateAvailable) {
            if (UpdateChecker.loadingToast != null) {
                UpdateChecker.loadingToast.cancel();
            }
            UpdateChecker.loadingToast = ToastUtils.makeText(R.string.checking_update);
        }

        // Builds a one-element JSON array asking the common config service for the app version key
        // of the current language. The reply goes to UpdateCheckCallback with the same checker.
        JSONArray configs = new JSONArray();
        JSONObject config = new JSONObject();
        try {
            config.put("appId", "common");
            config.put("namespace", "application");
            config.put("operId", AppInfo.getOperatorId());
            config.put("configKey", "app_version_ng_" + AppInfo.getLanguage());
        } catch (JSONException e) {
            // ignore
        }
        configs.put(config);

        ApiService service = ServiceFactory.create(ApiService.class);
        service.getCommonConfig(configs.toString()).enqueue(new UpdateCheckCallback(updateChecker));

        try {
            // The fetch result arrives in onComplete below. An exception while starting it is
            // ignored so that startup continues.
            FirebaseRemoteConfig.getInstance().fetch().addOnCompleteListener(this);
        } catch (Exception e) {
            // ignore
        }

        if (Switches.isGuideEnabled()) {
            // The guide is posted 300 ms later instead of being shown during onCreate.
            new Handler().postDelayed(new GuideRunnable(this), 300);
        }
        if ("sw".equals(AppInfo.getLanguage())) {
            bottomNavigation.getMenu().removeItem(R.id.tab_listening);
        }

        ChannelProvider.load();
        // The count is applied through runOnUiThread because updateHistoryBadge changes views,
        // which must happen on the main thread.
        FcmManager.register(new FcmManager.BadgeListener() {
            @Override
            public void onBadgeChanged(final int count) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateHistoryBadge(count);
                    }
                });
            }
        });

        // The participation check runs only on the "oldpac" channel, outside "fr" and "sw". It
        // keeps running on each start until ParticipateObserver stores show_verify_dialog as
        // false.
        if ("oldpac".equals(AppChannel.getChannel())
                && !"fr".equals(AppInfo.getLanguage()) && !"sw".equals(AppInfo.getLanguage())
                && AppPreferences.getInstance().getBoolean("show_verify_dialog", true)) {
            ApiService apiService = ServiceFactory.create(ApiService.class);
            apiService.getParticipateStatus(null, "1")
                    .compose(RxTransformers.ioToMain())
                    .subscribe(new ParticipateObserver(this));
            FcmStateManager.getInstance().verifyCallback = new VerifyDialogCallback(this);
            AdCache.markShown();
        }

        // Each RxBus subscription delivers on the main thread and goes into disposables for
        // release in onDestroy.
        Disposable disposable = RxBus.EventBus.getInstance()
                .toObservable(AudioPlayEvent.class)
                .compose(MainThreadTransformer.get())
                .subscribe(new MainListeningConsumer(this));
        disposables.add(disposable);

        disposable = RxBus.EventBus.getInstance()
                .toObservable(BadgeEvent.class)
                .compose(MainThreadTransformer.get())
                .subscribe(new MainStateConsumer(this));
        disposables.add(disposable);

        disposable = RxBus.EventBus.getInstance()
                .toObservable(NotifyMsg.class)
                .compose(MainThreadTransformer.get())
                .subscribe(new MainNotifyConsumer(this));
        disposables.add(disposable);
    }


    /**
     * A count above zero marks history as unread and shows the red point and the marker beside the
     * history entry. Zero or less clears the marker and hides the red point only if no message is
     * unread. Example: a count of 0 with hasUnreadMessage true removes just the history marker.
     */
    void updateHistoryBadge(int count) {
        if (count > 0) {
            hasUnreadNews = true;
            redPoint.setVisibility(View.VISIBLE);
            historyText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.red_circle, 0);
        } else {
            hasUnreadNews = false;
            historyText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            if (!hasUnreadMessage) {
                redPoint.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fetches the user's followed labels, marks each one as followed, stores them and posts
     * FollowFlag and FollowEvent on RxBus. A bizCode other than 10000 is turned into an error in
     * doOnNext, which skips the maps and onNext. Errors are ignored, so the stored follows stay as
     * they were.
     */
    private void loadUserFollows() {
        ApiService service = ServiceFactory.create(ApiService.class);
        service.userFollows(null).compose(RxTransformers.ioToMain())
                .doOnNext(new Consumer<BaseResponse<List<FollowLabelData>>>() {
                    @Override
                    public void accept(BaseResponse<List<FollowLabelData>> response) throws Exception {
                        if (response.bizCode != 10000) {
                            throw new RuntimeException("bizcode err");
                        }
                    }
                })
                .map(new Function<BaseResponse<List<FollowLabelData>>, List<FollowLabelData>>() {
                    @Override
                    public List<FollowLabelData> apply(BaseResponse<List<FollowLabelData>> response) throws Exception {
                        return response.data;
                    }
                })
                .map(new Function<List<FollowLabelData>, List<FollowLabelData>>() {
                    @Override
                    public List<FollowLabelData> apply(List<FollowLabelData> labels) throws Exception {
                        // A null data list makes this loop throw, which also ends in the ignored
                        // onError.
                        for (FollowLabelData label : labels) {
                            label.setFollowed(true);
                        }
                        return labels;
                    }
                })
                .subscribe(new Observer<List<FollowLabelData>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(List<FollowLabelData> labels) {
                        FollowStore.saveFollows(labels);
                        RxBus.EventBus.getInstance().post(new FollowFlag());
                        // The FollowEvent carries a new label whose id is empty rather than any
                        // fetched label.
                        FollowLabelData labelData = new FollowLabelData();
                        labelData.id = "";
                        RxBus.EventBus.getInstance().post(new FollowEvent(labelData));
                    }

                    @Override
                    public void onError(Throwable throwable) {
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent makes getIntent() return this newest intent from now on.
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    /**
     * A data URI is handed to UIBusService, if one is registered, and ends handling, so extras are
     * not read for such intents.
     */
    private void handleIntent(Intent intent) {
        Uri uri = intent.getData();
        if (uri != null) {
            UIBusService service = ServiceLocator.get(UIBusService.class);
            if (service != null) {
                service.openUri(uri, intent.getExtras());
            }
            return;
        }

        // DEFAULT_NIVAGITION_ITEM 1 opens the news topic channel and 2 the vskit tab. A value of 0
        // matters only together with default_channel_item below.
        int navigationItem = intent.getIntExtra("DEFAULT_NIVAGITION_ITEM", -1);
        if (navigationItem == 1) {
            selectNewsChannel("topic");
        } else if (navigationItem == 2) {
            bottomNavigation.setSelectedItemId(R.id.tab_vskit);
        }
        // myFollowing closes the drawer and opens the topic channel, then stops before
        // default_channel_item is checked.
        boolean myFollowing = intent.getBooleanExtra("myFollowing", false);
        if (myFollowing) {
            drawerLayout.closeDrawer(Gravity.START);
            selectNewsChannel("topic");
            return;
        }

        // Any default_channel_item other than -1 forces the news tab and closes the drawer. A
        // navigation item of 0 additionally selects the for_you channel.
        int defaultChannelItem = intent.getIntExtra("default_channel_item", -1);
        if (defaultChannelItem != -1) {
            bottomNavigation.setSelectedItemId(R.id.tab_news);
            showNewsTab();
            currentTab = 0;
            drawerLayout.closeDrawer(Gravity.START);
            // newsFragment is non-null here because showNewsTab just created, showed or refreshed
            // it.
            newsFragment.onResume();

            if (navigationItem == 0) {
                selectNewsChannel("for_you");
            }
        }
    }

    /**
     * Shows the news tab on the given channel. On a cold start the news fragment has no view yet,
     * so the selection waits until the window is attached.
     */
    private void selectNewsChannel(final String channelId) {
        // The tab is selected only when news is not current, because selecting it again makes
        // BottomNavListener refresh the news feed.
        if (currentTab != 0) {
            bottomNavigation.setSelectedItemId(R.id.tab_news);
        }
        if (newsFragment.getView() != null) {
            newsFragment.selectPageByChannelId(channelId);
            return;
        }
        bottomNavigation.post(new Runnable() {
            @Override
            public void run() {
                newsFragment.selectPageByChannelId(channelId);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshAccountUi();

        meContainer.post(new CountryTipRunnable(this));

        // The AppState start is posted 25 seconds ahead, only outside "sw", with no guide showing
        // and when AdCache.shouldShowTip allows it.
        if (!"sw".equals(AppInfo.getLanguage()) && !guideShowing && AdCache.shouldShowTip()) {
            bottomNavigation.postDelayed(new AppStateRunnable(this), 25000L);
        }
        PermissionManager.checkPermission(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (accountReceiver != null) {
            accountReceiver.context.unregisterReceiver(accountReceiver);
        }
        accountReceiver = null;
        RxBus.unregister(disposables);
    }

    /**
     * The transition override follows super.finish(), where Android applies it to the closing
     * animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.main_activity_in, R.anim.main_activity_out);
    }

    /**
     * Dismisses the guide popup and drops the reference. Calls made when no popup is showing do
     * nothing.
     */
    final void dismissGuide() {
        if (guidePopup != null) {
            guidePopup.dismiss();
            guidePopup = null;
        }
    }

    /**
     * With no account the drawer falls back to the login prompt and hides the message views. With
     * an account it requests the unread count asynchronously, handled by MessageCountCallback, and
     * fills in the account number, the edit-profile hint and the avatar.
     */
    public final void refreshAccountUi() {
        Account account = AccountManager.getInstance().getAccount();
        if (account == null) {
            messageContainer.setVisibility(View.GONE);
            userIcon.setImageResource(R.drawable.me_logo);
            meIcon.setImageResource(R.drawable.ic_login);
            loginText.setText(R.string.login_or_reg);
            registerHintText.setText(R.string.register_hint);
            messageView.setVisibility(View.GONE);
            messageCountText.setVisibility(View.GONE);
        } else {
            //查询用户消息数
            ServiceFactory.create(ApiService.class)
                    .getNewMessageCount()
                    .enqueue(new MessageCountCallback(this));
            messageView.setVisibility(View.VISIBLE);
            messageContainer.setVisibility(View.VISIBLE);
            loginText.setText(AccountManager.getInstance().getAccountNumber());
            registerHintText.setText(R.string.edit_profile);

            String photoUrl = AccountManager.getInstance().getAvatar();
            ImageService imageService = ServiceLocator.get(ImageService.class);
            // The avatar loads only with an ImageService and a non-empty URL. Otherwise userIcon
            // keeps its previous image.
            if (imageService != null && !TextUtils.isEmpty(photoUrl)) {
                imageService.loadAvatar(this, photoUrl, userIcon, R.drawable.ic_login, R.drawable.ic_login);
            }
        }
    }

    /**
     * Hides, inside the caller's transaction, each fragment created so far. A null field belongs
     * to a tab never opened and is skipped.
     */
    void hideFragments(FragmentTransaction transaction) {
        if (newsFragment != null) {
            transaction.hide(newsFragment);
        }
        if (videosFragment != null) {
            transaction.hide(videosFragment);
        }
        if (vskitFragment != null) {
            transaction.hide(vskitFragment);
        }
        if (listenFragment != null) {
            transaction.hide(listenFragment);
        }
    }

    /**
     * Refreshes news when it is already current. Otherwise it hides the other fragments and shows,
     * or first adds, the news fragment. The caller sets currentTab afterwards. The audio player is
     * then shown again if one exists, undoing the video tab's hide.
     */
    final void showNewsTab() {
        if (currentTab == 0) {
            newsFragment.refresh();
        } else {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            hideFragments(transaction);
            if (newsFragment == null) {
                newsFragment = NewsFragment.getInstance();
                transaction.add(R.id.fragment_contents, newsFragment);
            } else {
                transaction.show(newsFragment);
            }
            transaction.commitAllowingStateLoss();
        }
        updatePlayerVisibility(AudioPlayerManager.getInstance().player != null);
    }

    /**
     * Works like showNewsTab for the listening fragment, and also resets the news tab's icon to
     * its home look.
     */
    public final void showListeningTab() {
        if (currentTab == 4) {
            listenFragment.refresh();
        } else {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            hideFragments(transaction);
            if (listenFragment == null) {
                listenFragment = ListenHomeFragment.newInstance();
                transaction.add(R.id.fragment_contents, listenFragment);
            } else {
                transaction.show(listenFragment);
            }
            transaction.commitAllowingStateLoss();
        }
        updateHomeTabIcon(false);
        updatePlayerVisibility(AudioPlayerManager.getInstance().player != null);
    }

    void setSaveModeChecked(boolean checked) {
        saveModeSwitch.setChecked(checked);
    }

    /**
     * Switches the news tab between its home and refresh look. A refresh request is dropped unless
     * news is the selected tab, while a reset (false) always applies. Example: refresh true while
     * vskit is selected returns without change.
     */
    public final void updateHomeTabIcon(boolean refresh) {
        MenuItem item = bottomNavigation.getMenu().findItem(R.id.tab_news);
        int currentSelectedItemId = bottomNavigation.getSelectedItemId();
        if (refresh && R.id.tab_news != currentSelectedItemId) {
            return;
        }
        if (!refresh) {
            item.setIcon(R.drawable.selector_home_bottom);
            item.setTitle(R.string.home);
        } else {
            item.setIcon(R.drawable.selector_refresh_bottom);
            item.setTitle(R.string.refresh);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.country_language_container:
                startActivity(new Intent(this, CountryManagerActivity.class));
                break;

            case R.id.about_us_container:
                Analytics.log(null, "0", "button_click", "refer_about_us");
                UIBusService service = ServiceLocator.get(UIBusService.class);

                // The page address carries the current language and country code as query
                // parameters, and the feedback case builds its address the same way.
                service.openUri(Uri.parse("https://www.site.example/about?lang=" + AppInfo.getLanguage() + "&country=" + AppInfo.getCountryCode()), null);
                break;

            case R.id.feedback_container:
                Analytics.log(null, "0", "button_click", "refer_feedback");
                service = ServiceLocator.get(UIBusService.class);

                service.openUri(Uri.parse("https://www.site.example/feedback?lang=" + AppInfo.getLanguage() + "&country=" + AppInfo.getCountryCode()), null);
                break;

            case R.id.following_container:
                Analytics.log(null, "0", "button_click", "refer_myfollowing");
                startActivity(new Intent(this, MyFollowingActivity.class));
                break;

            case R.id.setting_container:
                Analytics.log(null, "0", "button_click", "refer_setting");
                startActivity(new Intent(this, SettingActivity.class));
                break;

            case R.id.history_container:
                Analytics.log(null, "0", "button_click", "refer_history");
                // Request codes 1006 and 1007 are matched in onActivityResult to clear the history
                // and message markers.
                startActivityForResult(new Intent(this, ReadHistoryActivity.class), 1006);
                break;

            case R.id.offline:
                Analytics.log(null, "0", "button_click", "refer_offline");
                OfflineActivity.start(this, 0);
                break;


            case R.id.message_container:
                Analytics.log(null, "0", "button_click", "refer_message");
                startActivityForResult(new Intent(this, MessageActivity.class), 1007);
                break;

            case R.id.saved_container:
                Analytics.log(null, "0", "button_click", "refer_saved");
                OfflineActivity.start(this, 1);
                break;

            // A logged-out tap starts login and refreshes the drawer once an account comes back. A
            // logged-in tap opens the profile screen with request code 1, prefilled with the
            // account details when accountInfo is loaded.
            case R.id.ll_container: {
                Account account = AccountManager.getInstance().getAccount();
                if (account == null) {
                    AccountManager.getInstance().login(this, new LoginCallback() {
                        @Override
                        public void onLoginResult(Account account, boolean success) {
                            if (account != null) {
                                refreshAccountUi();
                            }
                        }
                    });
                } else {
                    Intent intent = new Intent(this, UserInfoActivity.class);
                    AccountInfo accountInfo = AccountManager.getInstance().accountInfo;
                    if (accountInfo != null && account != null) {
                        intent.putExtra("first_name", accountInfo.firstName);
                        intent.putExtra("last_name", accountInfo.lastName);
                        intent.putExtra("account_number", AccountManager.getInstance().getAccountNumber());
                        intent.putExtra("email", accountInfo.email);
                        intent.putExtra("date_of_birth", accountInfo.birthday);
                        intent.putExtra("gender", accountInfo.gender);
                        intent.putExtra("nick_name", accountInfo.nickname);
                        intent.putExtra("avatar", accountInfo.avatar);
                    }
                    startActivityForResult(intent, 1);
                }
                Analytics.log(null, null, "button_click", "refer_personal_center");
                break;
            }

            case R.id.msg: {
                AnalyticsEvent.AnalyticsEventBuilder eventBuilder = new AnalyticsEvent.AnalyticsEventBuilder();
                eventBuilder.action = "button_click";
                eventBuilder.target = "message";
                Analytics.log(eventBuilder.build());
                startActivityForResult(new Intent(this, MessageActivity.class), 1007);
                break;
            }

            // The guide's close button dismisses the popup and also calls AdCache.dismissTip
            // before logging.
            case R.id.iv_close:
                dismissGuide();
                AdCache.dismissTip();
                Analytics.log(null, null, "button_click", "refer_follow_guide_close");
                break;
        }
    }

    /**
     * Handles the returns from the profile (1), history (1006) and message (1007) screens.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK return from the profile screen registers an AccountRefreshListener so the next
        // login refreshes the drawer. A new listener is added on each such return.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            AccountManager.getInstance().addListener(new AccountRefreshListener(this));
        }
        if (requestCode == 1006) {
            updateHistoryBadge(AdCache.historyCount);
        }
        // Returning from messages clears the count label, the unread flag and the marker, and
        // keeps the red point only for unread history.
        if (requestCode == 1007) {
            messageCountText.setVisibility(View.GONE);
            PermissionManager.setNotified(true);
            hasUnreadMessage = false;
            messageText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            if (!hasUnreadNews) {
                redPoint.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // A playing video takes Back first (e.g. to leave full screen).
        if (PlayerManager.getInstance(App.context).handleBackPressed()){
            return;
        }
        // Double-back exit: the first press shows a hint and arms backPressedOnce, run() disarms
        // it 2000 ms later, and a second press in between finishes.
        if (backPressedOnce) {
            finish();
            return;
        }
        Toast.makeText(this, R.string.again, Toast.LENGTH_SHORT).show();
        this.backPressedOnce = true;
        new Handler().postDelayed(this, 2000);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The superclass writes into a throwaway Bundle, so outState stays empty. Together with
        // onCreate ignoring savedInstanceState, the screen always starts fresh.
        super.onSaveInstanceState(new Bundle());
    }

    /**
     * Called when the remote-config fetch started in onCreate finishes. On success the fetched
     * values are activated and two flags are copied into local preferences, under latest_news_a
     * and rfu_old_remote_config. A failed fetch leaves the earlier stored values in place.
     */
    @Override
    public final void onComplete(@NonNull Task<Void> task) {
        if (task.isSuccessful()) {
            FirebaseRemoteConfig.getInstance().activateFetched();
            boolean value = FirebaseRemoteConfig.getInstance().getBoolean("latest_news_a");
            App.preferences.setBoolean("latest_news_a", value);
            value = FirebaseRemoteConfig.getInstance().getBoolean("report_for_you_remote_config");
            AppPreferences.getInstance().edit().putBoolean("rfu_old_remote_config", value).apply();
        }
    }

    /**
     * Refreshes an existing player view and shows it again while audio plays (the video tab hides
     * it).
     */
    final void updatePlayerVisibility(boolean listening) {
        if (listening && audioPlayerView != null) {
            audioPlayerView.refresh();
            // Callers pass player != null as listening, so player is set here. A paused player's
            // view is refreshed but not shown.
            if (AudioPlayerManager.getInstance().player.isPlaying()) audioPlayerView.show();
        }
    }

    /**
     * Target of the 2000 ms delay posted by onBackPressed.
     */
    @Override
    public void run() {
        this.backPressedOnce = false;
    }

    /**
     * Removes a badge that BadgeRunnable added to the given tab. The scan runs from the last child
     * and stops at the first match, so one call removes at most one badge.
     */
    final void removeBadge(int index) {
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) bottomNavigation.getChildAt(0);
        View tab = menuView.getChildAt(index);
        if (tab instanceof FrameLayout) {
            FrameLayout root = (FrameLayout) tab;
            for (int i = root.getChildCount() - 1; i >= 0; i--) {
                View child = root.getChildAt(i);
                Object tag = child.getTag();
                // badge views added to a tab carry this tag
                if (tag instanceof Integer && (int) tag == -1234) {
                    root.removeView(child);
                    break;
                }
            }
        }
    }
}

/*
 * Homepage of one follow label, acting as the LeaguePresenter's view. onCreate finds the header
 * views and attaches the presenter. It then builds the ViewPager from the subclass's
 * createFragments and createTabTitles, applies the header's scroll behaviour and calls loadData
 * last. The presenter pushes name, logo, description, links, counts and follow state back through
 * the show callbacks, each revealing its own view. Subclasses change the pages, collapsing, title
 * bar and request.
 */
package com.fentedex.news.follow.homepage;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fentedex.common.widget.ToastMaker;
import com.fentedex.news.base.BaseActivity;
import com.fentedex.news.data.FollowLabelData;
import com.fentedex.news.follow.FollowManager;
import com.fentedex.news.football.adapter.TabPagerAdapter;
import com.fentedex.news.football.contract.LeagueContract;
import com.fentedex.news.football.model.LeagueModel;
import com.fentedex.news.football.presenter.LeaguePresenter;
import com.fentedex.news.util.ImageLoader;
import com.fentedex.news.util.ShareUtils;
import com.fentedex.news.widget.CircleImageView;
import com.fentedex.news.widget.FollowButton;
import com.transsnet.news.more.ng.R;

import java.util.List;

/**
 * Homepage of a follow label (league, topic, author): a collapsing header filled by LeaguePresenter
 * with name, logo, description, follow button and counts, then the subclass's pages, with tabs
 * when it gives titles. The label id comes in the "followId" extra.
 */
public abstract class HomepageActivity extends BaseActivity implements LeagueContract.LeagueView {
    /**
     * Read from the "followId" extra in onCreate; null when the extra is absent, and loadData
     * passes it on as is.
     */
    protected String followId;
    protected ImageView headerImage;
    /**
     * Created and attached in onCreate before loadData, detached in onDestroy; subclasses call it
     * from their own loadData.
     */
    protected LeaguePresenter mPresenter;
    protected AppBarLayout appBarLayout;
    protected CircleImageView logoImage;

    private View headerContent;
    private TextView titleView;
    private TextView nameView;
    private TextView descView;
    private TextView followCountView;
    private TextView urlView;
    private ImageView bannerView;
    private View topicHeader;
    private TextView viewNumView;
    private TextView contentNumView;
    private FollowButton followButton;
    private TabLayout tabLayout;

    protected abstract List<Fragment> createFragments();

    /** Tab titles, one per fragment; empty for a single page without tabs. */
    protected abstract List<String> createTabTitles();

    protected abstract String getShareText();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homepage);
        // Read before loadData, which needs it; subclasses with their own extras read them before
        // calling super.onCreate.
        followId = getIntent().getStringExtra("followId");
        appBarLayout = findViewById(R.id.app_bar);
        headerContent = findViewById(R.id.header_content);
        headerImage = findViewById(R.id.iv_header);
        logoImage = findViewById(R.id.iv_logo);
        titleView = findViewById(R.id.tv_title_bar);
        nameView = findViewById(R.id.tv_name);
        descView = findViewById(R.id.tv_desc);
        followCountView = findViewById(R.id.tv_follow_count);
        urlView = findViewById(R.id.tv_original_url);
        bannerView = findViewById(R.id.iv_banner);
        topicHeader = findViewById(R.id.ll_topic_header);
        viewNumView = findViewById(R.id.tv_view_num);
        contentNumView = findViewById(R.id.tv_content_num);
        followButton = findViewById(R.id.follow_button);
        tabLayout = findViewById(R.id.tab_layout);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        // getShareText is asked at tap time, so it can use data loaded after onCreate.
        findViewById(R.id.tv_share).setOnClickListener(v -> ShareUtils.showShareDialog(getSupportFragmentManager(), getShareText(), null));
        // The lambda reads mPresenter only when tapped, so creating it on the next lines is early
        // enough.
        followButton.setFollowListener(button -> mPresenter.toggleFollow());

        mPresenter = new LeaguePresenter();
        // Must be attached before loadData at the end of onCreate sends the first request through
        // it.
        mPresenter.attach(new LeagueModel(), this);

        ViewPager viewPager = findViewById(R.id.view_pager);
        List<String> titles = createTabTitles();
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), createFragments(), titles));
        // An empty title list means a single untabbed page, so the strip is hidden instead of
        // linked to the pager.
        if (titles.isEmpty()) {
            tabLayout.setVisibility(View.GONE);
        } else {
            tabLayout.setupWithViewPager(viewPager);
        }
        // INVISIBLE rather than GONE keeps the title's space in the bar.
        titleView.setVisibility(isHeaderVisible() ? View.VISIBLE : View.INVISIBLE);
        // Applies the subclass's choice once; BaseTopicActivity can apply it again later through
        // setupHeader.
        setCollapsible(isCollapsible());
        // Last, so every view is found and the presenter attached before data is requested.
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.detach();
    }

    protected void loadData() {
        // Default request by label id; AuthorHomepageActivity and BaseTopicActivity replace it.
        mPresenter.loadFollowDetail(followId);
    }

    /** Whether the title bar shows the name before the header is collapsed. */
    protected boolean isHeaderVisible() {
        return true;
    }

    /** Whether the header scrolls away above the pages. */
    protected boolean isCollapsible() {
        return true;
    }

    final void setCollapsible(boolean collapsible) {
        // The header content must sit directly in the AppBarLayout, or this cast throws
        // ClassCastException.
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) headerContent.getLayoutParams();
        // SCROLL with EXIT_UNTIL_COLLAPSED lets the header scroll away down to its collapsed
        // height; 0 clears all flags and keeps it fixed above the pages.
        params.setScrollFlags(collapsible
                ? AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED : 0);
        // Setting the params back makes the layout pick up the changed flags.
        headerContent.setLayoutParams(params);
    }

    /** Topic pages: tabs share the width. */
    protected void initTopicTabs() {
        // Fixed mode with fill gravity spreads tabs evenly, so two tabs each take half the width.
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
    }

    /** Topic page header: view and article counts. */
    protected void initTopicHeader() {
        topicHeader.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoadFailed() {
        // Every load failure shows the same generic error string as a short toast.
        showToast(getString(R.string.withdraw_error3));
    }

    @Override
    public void showName(String name) {
        nameView.setText(name);
        // The name fills both the header and the title bar.
        titleView.setText(name);
    }

    @Override
    public void showFollowLabel(FollowLabelData label) {
        FollowManager.bindVipAvatar(logoImage, label);
    }

    @Override
    public void showDesc(String desc) {
        descView.setText(desc);
    }

    @Override
    public void showOriginalUrl(final String url) {
        // Hidden until the presenter supplies a URL; a tap opens it through openUrl.
        urlView.setVisibility(View.VISIBLE);
        urlView.setText(url);
        urlView.setOnClickListener(v -> openUrl(url));
    }

    @Override
    public void showBannerAd(String bannerAdUrl, final String googlePlayUrl) {
        // Shown only when an ad arrives; its image and its click target are separate URLs.
        bannerView.setVisibility(View.VISIBLE);
        ImageLoader.loadImage(this, bannerAdUrl, bannerView);
        bannerView.setOnClickListener(v -> openUrl(googlePlayUrl));
    }

    private void openUrl(String url) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    @Override
    public void showFollowed(boolean followed) {
        // The button stays hidden until the presenter reports a state.
        followButton.setVisibility(View.VISIBLE);
        followButton.setFollowed(followed);
    }

    @Override
    public void showFollowCount(int count) {
        followCountView.setVisibility(View.VISIBLE);
        // The count fills the followers string's placeholder, so 25 is formatted into it as 25.
        followCountView.setText(getString(R.string.followers, count));
    }

    @Override
    public void hideFollow() {
        followButton.setVisibility(View.GONE);
        followCountView.setVisibility(View.GONE);
    }

    @Override
    public void onTopicType() {
        // Topics show the same header as the other labels.
    }

    @Override
    public void showBackground(String url) {
        ImageLoader.loadImage(this, url, headerImage);
    }

    @Override
    public void showViewNum(long viewNum) {
        // Counts are shown as plain digits, so 12000 shows as "12000", without grouping.
        viewNumView.setText(String.valueOf(viewNum));
    }

    @Override
    public void showContentNum(long contentNum) {
        contentNumView.setText(String.valueOf(contentNum));
    }

    @Override
    public void showToast(String text) {
        ToastMaker.makeText(this, text, Toast.LENGTH_SHORT).show();
    }
}

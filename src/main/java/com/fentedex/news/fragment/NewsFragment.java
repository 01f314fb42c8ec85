/*
 * Hosts a tab strip and a pager of channel pages, one page per visible channel taken from the
 * stored channel list or from defaults. fragmentList and mShowChannelList are filled side by side,
 * so page i always matches channel i. The tab-settings button opens the tab editor, and its result
 * either rebuilds every page or only reselects the chosen index. Tab taps log an analytics event
 * and switch pages, and hide or show changes are passed on to the chosen article page.
 */
package com.fentedex.news.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fentedex.news.video.list.ChannelPagerAdapter;
import com.fentedex.news.activity.TabAdjustActivity;
import com.fentedex.news.base.NewsBaseFragment;
import com.fentedex.news.channel.ChannelDefaults;
import com.fentedex.news.data.ChannelData;
import com.fentedex.news.data.ChannelItem;
import com.fentedex.news.analytics.Analytics;
import com.fentedex.news.analytics.AnalyticsEvent;
import com.fentedex.news.util.ThreadUtil;
import com.fentedex.news.rtlviewpager.RtlViewPager;
import com.fentedex.news.widget.SlidingTabLayout;
import com.transsnet.news.more.ng.R;

import java.util.ArrayList;
import java.util.List;

public class NewsFragment extends NewsBaseFragment implements View.OnClickListener, SlidingTabLayout.OnTabSelectListener {
    /**
     * Inflated once and reused on later onCreateView calls, so the views and pages built in
     * initView outlive view recreation.
     */
    private View mView;
    private SlidingTabLayout slidingTabLayout;
    private RtlViewPager viewPager;
    private ChannelPagerAdapter mPageAdapter;

    private ImageView tabSettingView;

    /**
     * Filled together with mShowChannelList, so both must keep the same length and order: index i
     * is both the page and its tab's channel.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    /**
     * All stored channels, hidden ones included; only those with show set reach the pager.
     */
    private List<ChannelData> mChannelList = new ArrayList<>();
    private List<ChannelData> mShowChannelList = new ArrayList<>();

    private long lastClick;

    private ChannelData followChannel;
    /**
     * Set to the last visible channel whose id is for_you, and left at its previous value when
     * none is visible.
     */
    private ChannelData forYouChannel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On reuse the cached view is first removed from its old parent, since a view can have
        // only one parent and it is returned to be attached again.
        if (mView != null) {
            ViewGroup viewGroup = (ViewGroup) mView.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(mView);
            }
        } else {
            mView = inflater.inflate(R.layout.fragment_news, container, false);
            initView(mView);
        }
        return mView;
    }

    public static NewsFragment getInstance() {
        return new NewsFragment();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The chosen index comes from ChannelItem, not from the pager; out-of-range values,
        // negatives included, are ignored.
        int chosenChannel = ChannelItem.getChosenChannel();
        if (chosenChannel < fragmentList.size() && chosenChannel >= 0) {
            Fragment fragment = fragmentList.get(chosenChannel);
            if (fragment instanceof ArticleListFragment) {
                ArticleListFragment articleListFragment = (ArticleListFragment) fragment;
                // Only article pages hear about visibility: tryUploadData gets true when the
                // fragment becomes visible, and the bottom refresh button is updated only then.
                articleListFragment.tryUploadData(!hidden);
                if (!hidden) {
                    articleListFragment.updataBottomRefreshBtn();
                }
            }
        }
    }

    private void initView(View view) {
        slidingTabLayout = view.findViewById(R.id.tabLayout);
        viewPager = view.findViewById(R.id.news_content);
        tabSettingView = view.findViewById(R.id.tab_settings);
        tabSettingView.setOnClickListener(this);

        mChannelList.clear();
        // Defaults are used only when no channels are stored and a context exists; with no context
        // and no stored channels the list, and so the pager, stays empty.
        if (ChannelItem.getChannelItems().size() == 0 && getContext() != null) {
            mChannelList.addAll(ChannelDefaults.getDefaultChannels(getContext()));
        } else {
            mChannelList.addAll(ChannelItem.getChannelItems());
        }

        fragmentList.clear();
        mShowChannelList.clear();
        for (int i = 0; i < mChannelList.size(); i++) {
            ChannelData channelData = mChannelList.get(i);
            if (channelData.show) {
                mShowChannelList.add(channelData);
                // Example: channels for_you, topic (hidden) and sports give two pages, one article
                // page for for_you and one for sports; topic would get the follow page if it were
                // visible.
                if ("for_you".equals(channelData.channelId)) {
                    forYouChannel = channelData;
                }
                if ("topic".equals(channelData.channelId)) {
                    fragmentList.add(FollowRecommendFragment.newInstance("Follow"));
                } else {
                    fragmentList.add(ArticleListFragment.newInstance(channelData.channelId, channelData.channelName));
                }
            }
        }

        mPageAdapter = new ChannelPagerAdapter(getChildFragmentManager(), fragmentList, mShowChannelList);
        viewPager.setAdapter(mPageAdapter);
        // Keeps up to ten pages on each side of the current one alive, so moving between nearby
        // channels does not rebuild them.
        viewPager.setOffscreenPageLimit(10);

        slidingTabLayout.setViewPager(viewPager);
        // When no visible channel has the id for_you, this does nothing and the pager stays on its
        // first page.
        selectPageByChannelId("for_you");
        // Attached after the initial for_you selection, so that selection is not logged as a tab
        // click.
        slidingTabLayout.setOnTabSelectListener(NewsFragment.this);
    }

    @Override
    public void onClick(View v) {
        // jump to another activity
        Intent intent = new Intent(getActivity(), TabAdjustActivity.class);
        // Request code 1000 is the one onActivityResult checks for.
        startActivityForResult(intent, 1000);
    }

    public void refresh() {
        // Only the page on screen is refreshed, and only when it is an article list.
        if (viewPager != null && viewPager.getCurrentItem() < fragmentList.size()) {
            Fragment fragment = fragmentList.get(viewPager.getCurrentItem());
            if (fragment instanceof ArticleListFragment) {
                ((ArticleListFragment) fragment).refresh();
            }
        }
    }

    /**
     * Rebuilds the channel pages, or only reselects the chosen one, after TabAdjustActivity returns.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK means the channel set may have changed, so every page is rebuilt; result code
        // 200 only moves to the chosen channel; any other code changes nothing.
        if (requestCode == 1000) {
            if (resultCode == Activity.RESULT_OK) {
                mChannelList.clear();
                mChannelList.addAll(ChannelItem.getChannelItems());
                fragmentList.clear();
                mShowChannelList.clear();
                // No default channels are substituted here; "topic" gets its follow page as in
                // initView.
                for (ChannelData channelData : mChannelList) {
                    if (channelData.show) {
                        mShowChannelList.add(channelData);
                        if ("for_you".equals(channelData.channelId)) {
                            forYouChannel = channelData;
                        }
                        fragmentList.add("topic".equals(channelData.channelId) ? FollowRecommendFragment.newInstance("Follow")
                                : ArticleListFragment.newInstance(channelData.channelId, channelData.channelName));
                    }
                }
                int chosenChannel = ChannelItem.getChosenChannel();
                // Clamps an index past the visible pages to the first page; example: chosen index
                // 5 with 3 visible pages gives 0.
                if (chosenChannel >= fragmentList.size()) {
                    chosenChannel = 0;
                }
                // A new adapter is built over the rebuilt lists instead of notifying the old one.
                mPageAdapter = new ChannelPagerAdapter(getChildFragmentManager(), fragmentList, mShowChannelList);
                viewPager.setAdapter(null);
                viewPager.setAdapter(mPageAdapter);
                // Passing false jumps to the page without a scroll animation.
                viewPager.setCurrentItem(chosenChannel, false);

                // The tab strip is bound again to the new adapter, and its tab refresh is deferred
                // through ThreadUtil.post rather than run inline.
                slidingTabLayout.setViewPager(viewPager);
                ThreadUtil.post(new Runnable() {
                    @Override
                    public void run() {
                        slidingTabLayout.refreshTabs();
                    }
                });
            } else if (resultCode == 200) {
                int chosenChannel = ChannelItem.getChosenChannel();
                // Same clamp as above, checked against the page list as it stands, which this
                // branch does not change.
                if (chosenChannel >= fragmentList.size()) {
                    chosenChannel = 0;
                }
                viewPager.setCurrentItem(chosenChannel, false);

                ThreadUtil.post(new Runnable() {
                    @Override
                    public void run() {
                        slidingTabLayout.refreshTabs();
                    }
                });
            }
        }
    }

    public void selectPageByChannelId(@NonNull String channelId) {
        if (viewPager == null) {
            return;
        }
        // The first visible channel with a matching id wins; an unknown id, or a pager not yet
        // built, is a no-op.
        for (int i = 0; i < mShowChannelList.size(); i++) {
            if (channelId.equals(mShowChannelList.get(i).channelId)) {
                viewPager.setCurrentItem(i);
                return;
            }
        }
    }

    public void selectPageByIndex(int index) {
        if (viewPager == null) return;
        viewPager.setCurrentItem(index);
    }

    //-----------------------------SlidingTabLayout interface-----------------------------//
    @Override
    public void onTabSelect(int i) {
        // The analytics item id stays null when the index has no visible channel; the page switch
        // below still runs.
        String eventValue = null;
        try {
            eventValue = mShowChannelList.get(i).channelId;
        } catch (NullPointerException | IndexOutOfBoundsException e) {
            //ignored
        }
        AnalyticsEvent.AnalyticsEventBuilder builder = new AnalyticsEvent.AnalyticsEventBuilder();
        builder.itemId = eventValue;
        builder.eventType = "button_click";
        builder.moduleName = "channel";
        Analytics.logEvent(builder.build());
        // Runs after logging, so each selection that reaches this listener is logged once and then
        // shown without animation.
        viewPager.setCurrentItem(i, false);
    }

    @Override
    public void onTabReselect(int i) {
    }

}

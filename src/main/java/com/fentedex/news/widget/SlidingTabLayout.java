/*
 * Builds a horizontally scrolling row of text tabs from a ViewPager's adapter and keeps the row in
 * step with the pager. setViewPager makes this view the pager's page-change listener and calls
 * refreshTabs. refreshTabs rebuilds one TextView per adapter page and then runs onPageSelected for
 * the current page. onPageSelected marks only the tab at that position selected and scrolls the
 * strip to the tab's left edge. A tab click either switches the pager and reports onTabSelect, or
 * reports onTabReselect when that tab's page is already current.
 */
package com.fentedex.news.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentedex.news.data.ChannelData;

import java.util.List;

/**
 * Tab strip over a ViewPager: one tab per page, titled by the pager adapter; the selected tab is
 * drawn selected and kept in view.
 */
public class SlidingTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
    private final LinearLayout tabsContainer;
    private ViewPager viewPager;
    private OnTabSelectListener listener;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer);
    }

    public void setViewPager(ViewPager viewPager) {
        // Detaching from the previous pager stops its page changes from still moving this strip
        // once a new pager is set.
        if (this.viewPager != null) this.viewPager.removeOnPageChangeListener(this);
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        refreshTabs();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Reads viewPager, so it must come after setViewPager. Tabs are only built here, so call it
     * again when the adapter's pages or titles change.
     */
    public void refreshTabs() {
        tabsContainer.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        // 12dp in pixels; at density 2.0 this gives 24px left and right padding and 12px top and
        // bottom.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setPadding(padding, padding / 2, padding, padding / 2);
            tab.setOnClickListener(v -> {
                // Each lambda captures its own final copy of the loop index, so each tab compares
                // against its own page.
                if (viewPager.getCurrentItem() == position) {
                    if (listener != null) listener.onTabReselect(position);
                } else {
                    // When the page changes, the pager calls onPageSelected on this listener,
                    // which moves the highlight and the scroll.
                    viewPager.setCurrentItem(position);
                    if (listener != null) listener.onTabSelect(position);
                }
            });
            tabsContainer.addView(tab);
        }
        // A rebuild fires no page-change event, so the current tab is highlighted here. With no
        // adapter, the strip is empty and nothing is selected or scrolled.
        onPageSelected(viewPager.getCurrentItem());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            tabsContainer.getChildAt(i).setSelected(i == position);
        }
        View tab = tabsContainer.getChildAt(position);
        // getChildAt returns null for a position with no tab, such as in an empty strip, so no
        // scroll happens then.
        if (tab != null) smoothScrollTo(tab.getLeft(), 0);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    public interface OnTabSelectListener {
        void onTabSelect(int position);

        void onTabReselect(int position);
    }

    public interface ChannelProvider {
        List<ChannelData> getChannels();
    }
}

package com.fentedex.news.follow.homepage;

import android.support.v4.app.Fragment;

import com.fentedex.news.data.FollowLabelData;

import java.util.Collections;
import java.util.List;

/**
 * Base of the special-topic screen: the homepage header and pages under the topic's own hooks;
 * the label's background and logo go to showHeaderImage / showHeaderLogo.
 */
public abstract class BaseTopicActivity extends HomepageActivity {

    protected abstract List<Fragment> getFragments();

    protected abstract List<String> getTabTitles();

    protected abstract void loadCoverage();

    protected abstract boolean hasTabLayout();

    protected abstract boolean isHeaderAnimated();

    protected abstract String getShareContent();

    public abstract void showHeaderImage(String imageUrl);

    public abstract void showHeaderLogo(FollowLabelData followLabel);

    @Override
    protected final List<Fragment> createFragments() {
        return getFragments();
    }

    @Override
    protected final List<String> createTabTitles() {
        return hasTabLayout() ? getTabTitles() : Collections.<String>emptyList();
    }

    @Override
    protected final void loadData() {
        loadCoverage();
    }

    @Override
    protected final String getShareText() {
        return getShareContent();
    }

    @Override
    protected final boolean isCollapsible() {
        return isHeaderAnimated();
    }

    /** Applies the header's scrolling after the subclass set its header image. */
    protected final void setupHeader() {
        setCollapsible(isHeaderAnimated());
    }

    @Override
    public final void showBackground(String url) {
        showHeaderImage(url);
    }

    @Override
    public final void showFollowLabel(FollowLabelData label) {
        showHeaderLogo(label);
    }
}

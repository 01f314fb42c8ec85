/*
 * Hosts one special-topic page on top of BaseTopicActivity. start and startWithArticleId pass a
 * follow id, an optional article or article id, and a refer tag through the Intent, and onCreate
 * reads them back. getFragments supplies a single SpecialTopicFragment with no tab titles, and
 * loadCoverage asks the presenter for the follow detail under "SpCoverage". The fragment calls
 * back into ensureCoverageLoaded, setAppBarExpanded, showCommentInput and the floating comment
 * button. An analytics event is sent when the page opens and on each comment-button tap.
 */
package com.fentedex.news.specialtopic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.CommentInputDialogFragment;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.fentedex.news.analytics.Analytics;
import com.fentedex.news.analytics.AnalyticsEvent;
import com.fentedex.news.config.AppInfo;
import com.fentedex.news.data.FollowLabelData;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.follow.homepage.BaseTopicActivity;
import com.fentedex.news.util.ImageLoader;
import com.transsnet.news.more.ng.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SpecialTopicActivity extends BaseTopicActivity {
    private ListArticle listArticle;
    private String articleId;
    private String refer;

    /**
     * Package-visible so SpecialTopicFragment can show it and set its listener; it stays hidden
     * until the fragment reports a non-empty article id.
     */
    View floatCommentButton;

    public static void start(Context context, String followId, @Nullable ListArticle listArticle, @Nullable String refer) {
        // An empty follow id starts nothing and reports no error.
        if (TextUtils.isEmpty(followId)) {
            return;
        }
        Intent intent = new Intent(context, SpecialTopicActivity.class);
        intent.putExtra("followId", followId);
        // Each entry point sets only one of LIST_ARTICLE and ARTICLE_ID, so onCreate reads the
        // other back as null.
        intent.putExtra("LIST_ARTICLE", listArticle);
        intent.putExtra("REFER", refer);
        context.startActivity(intent);
    }

    public static void startWithArticleId(Context context, String followId, @Nullable String articleId, @Nullable String refer) {
        if (TextUtils.isEmpty(followId)) {
            return;
        }

        Intent intent = new Intent(context, SpecialTopicActivity.class);
        intent.putExtra("followId", followId);
        intent.putExtra("ARTICLE_ID", articleId);
        intent.putExtra("REFER", refer);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are read before super.onCreate, so listArticle, articleId and refer are
        // already set while the base class runs its setup.
        listArticle = getIntent().getParcelableExtra("LIST_ARTICLE");
        articleId = getIntent().getStringExtra("ARTICLE_ID");
        refer = getIntent().getStringExtra("REFER");

        super.onCreate(savedInstanceState);
        headerImage.setImageResource(R.drawable.bg_special_topic_header);
        setupHeader();

        findViewById(R.id.divider).setVisibility(View.GONE);

        floatCommentButton = findViewById(R.id.float_btn_comment);
        floatCommentButton.setVisibility(View.GONE);

        AnalyticsEvent.AnalyticsEventBuilder builder = new AnalyticsEvent.AnalyticsEventBuilder();
        builder.followId = followId;
        builder.type = "8";
        builder.action = "special_topic";
        builder.refer = refer;
        // The parcelled article's id takes precedence over the plain article id; if both are
        // missing, the event carries null.
        builder.articleId = listArticle != null? listArticle.getId() : articleId;
        Analytics.track(builder.build());
    }

    @Override
    protected final List<Fragment> getFragments() {
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(SpecialTopicFragment.newInstance(followId, listArticle, articleId));
        return fragments;
    }

    @Override
    protected final List<String> getTabTitles() {
        return Collections.emptyList();
    }

    @Override
    protected final void loadCoverage() {
        mPresenter.loadFollowDetail(followId, "SpCoverage");
    }

    @Override
    protected final boolean hasTabLayout() {
        return false;
    }

    @Override
    protected final boolean isHeaderAnimated() {
        return true;
    }

    @Override
    protected final String getShareContent() {
        // followLabel is null until the follow detail loads, and the text then holds only the link.
        FollowLabelData data = mPresenter.followLabel;
        StringBuilder builder = new StringBuilder();

        if (data != null) {
            builder.append(getString(R.string.special_topic_share, data.name));
        }
        builder.append("\n")
        .append("https://www.more.buzz/share" + String.format("?lang=%s&country=%s", AppInfo.getLanguage(), AppInfo.getCountry())).append("\n");

        return builder.toString();
    }

    @Override
    public final void showHeaderImage(String imageUrl) {
        ImageLoader.load(this, imageUrl, headerImage, R.drawable.bg_special_topic_header, R.drawable.bg_special_topic_header);
    }

    @Override
    public final void showHeaderLogo(FollowLabelData followLabel) {
        ImageLoader.load(this, followLabel.logo, logoImage, R.drawable.special_topic_logo, R.drawable.special_topic_logo);
    }

    /**
     * Called from the fragment's retry handler so that a missing follow detail is requested again;
     * once followLabel is set, this does nothing.
     */
    public final void ensureCoverageLoaded() {
        if (mPresenter.followLabel == null) {
            loadCoverage();
        }
    }

    /**
     * The dialog is tagged "TAG_ARTICLE" in the support fragment manager. The event that follows
     * records the tap with refer "special_topic" and no type.
     */
    final void showCommentInput(String articleId) {
        CommentInputDialogFragment.newInstance(articleId)
                .show(getSupportFragmentManager(), "TAG_ARTICLE");
        AnalyticsEvent.AnalyticsEventBuilder builder = new AnalyticsEvent.AnalyticsEventBuilder();
        builder.followId = followId;
        builder.action = "button_click";
        builder.refer = "special_topic";
        Analytics.track(builder.build());
    }

    /**
     * Lets the fragment collapse the header before it scrolls to the comments.
     */
    public final void setAppBarExpanded(boolean expanded, boolean animate) {
        appBarLayout.setExpanded(expanded, animate);
    }
}

/*
 * Base for feed card holders. The constructor stores activity, fragment and context and reaches
 * initView through bindViews. Each bind first copies the presenter, the channel id and the row at
 * the position into data and item. A full bind runs bindItem(position), then bindData(position),
 * then bindData(), and then reports a view event. A payload bind goes through bindPayloads to
 * onItemsChanged and reports nothing. Subclasses override the innermost hook they need and share
 * the helpers for opening details, playing audio and building analytics values.
 */
package com.fentedex.news.feed.card;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.fentedex.news.analytics.Analytics;
import com.fentedex.news.analytics.AnalyticsEvent;
import com.fentedex.news.ads.cache.AdCache;
import com.fentedex.news.data.BaseData;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.feed.ArticleListContract;
import com.fentedex.news.listening.manager.AudioPlayerManager;
import com.fentedex.news.listening.manager.AudioPlaylistManager;
import com.fentedex.news.newsdetail.NewsDetailActivity;
import com.fentedex.news.util.DateFormatter;
import com.fentedex.news.util.ImageLoader;

import java.util.Collections;
import java.util.List;

/**
 * Base of every feed card. The adapter hands the presenter and position in; the holder reads its row
 * from the presenter and binds it.
 */
public abstract class ArticleViewHolder<T extends BaseData> extends RecyclerView.ViewHolder {
    protected Activity activity;
    protected Fragment fragment;
    protected Context context;
    protected T data;
    protected T item;
    protected String source;
    protected String channelId;
    protected ArticleListContract.ArticleListPresenter presenter;
    protected AdCache.AdConfig adConfig;
    protected ImageLoader imageLoader;

    public ArticleViewHolder(@NonNull Activity activity, Fragment fragment, @NonNull View itemView) {
        super(itemView);
        this.activity = activity;
        this.fragment = fragment;
        this.context = itemView.getContext();
        // initView runs from this superclass constructor, before a subclass's own field
        // initialisers, so subclass fields given initial values are not yet set inside initView.
        bindViews(itemView);
    }

    protected void bindViews(@NonNull View itemView) {
        initView(itemView);
    }

    protected void initView(@NonNull View itemView) {
    }

    @SuppressWarnings("unchecked")
    private void setPresenter(int position, ArticleListContract.ArticleListPresenter presenter) {
        this.presenter = presenter;
        channelId = presenter.getChannelId();
        // source is filled only once, from the first presenter's channel id, and keeps that value
        // on later binds.
        if (source == null) source = channelId;
        data = (T) presenter.getData(position);
        // item and data always refer to the same row object, so subclasses can read either.
        item = data;
    }

    public void bindItem(int position, ArticleListContract.ArticleListPresenter presenter) {
        setPresenter(position, presenter);
        bindItem(position);
        // The report is sent on every full bind, so a row that is rebound is reported again;
        // payload binds send none.
        if (data != null) Analytics.report(buildTrackEvent(data).build());
    }

    public void bindItem(int position, ArticleListContract.ArticleListPresenter presenter, List payloads) {
        setPresenter(position, presenter);
        bindPayloads(payloads);
    }

    protected void bindItem(int position) {
        bindData(position);
    }

    protected void bindData(int position) {
        bindData();
    }

    protected void bindData() {
    }

    protected void bindPayloads(List<Object> payloads) {
        onItemsChanged(payloads);
    }

    protected void onItemsChanged(List<Object> payloads) {
    }

    protected void onRecycled() {
    }

    protected void unbind() {
    }

    /**
     * The page field comes from getPageName, so a subclass that overrides it changes the page
     * without rebuilding the event.
     */
    protected AnalyticsEvent.AnalyticsEventBuilder buildTrackEvent(T data) {
        AnalyticsEvent.AnalyticsEventBuilder builder = new AnalyticsEvent.AnalyticsEventBuilder();
        builder.articleId = data.getId();
        builder.action = "01";
        builder.page = getPageName();
        builder.channel = channelId;
        return builder;
    }

    protected Intent createIntent(T data) {
        // The cast to ListArticle limits this to article rows; any other row type throws
        // ClassCastException.
        ListArticle article = (ListArticle) data;
        Intent intent = new Intent(activity, NewsDetailActivity.class);
        intent.putExtra("key_news_id", article.id);
        intent.putExtra("channel_id", channelId);
        // Without a presenter, the play_list_name extra is null.
        intent.putExtra("play_list_name", presenter != null ? presenter.getPlayListName() : null);
        intent.putExtra("article", article);
        return intent;
    }

    protected String getTitle(ListArticle article) {
        return article.title == null ? "" : article.title;
    }

    protected CharSequence buildTitle(ListArticle article, String title) {
        return title;
    }

    @SuppressWarnings("unchecked")
    protected void openDetail(ListArticle article) {
        // Returns without doing anything when DateFormatter.isFastClick() reports true.
        if (DateFormatter.isFastClick()) return;
        // The article is marked clicked on the object and, by id, in the presenter before the
        // intent is built.
        article.isClicked = true;
        if (presenter != null) presenter.setClicked(article.id, true);
        Intent intent = createIntent((T) article);
        // When there is a fragment, the page is started through it so that the fragment's
        // onActivityResult gets request code 123; otherwise the activity starts it.
        if (fragment != null) fragment.startActivityForResult(intent, 123);
        else activity.startActivityForResult(intent, 123);
    }

    protected void playAudio(ListArticle article) {
        if (presenter == null) return;
        final String name = presenter.getPlayListName();
        // A feed audio list (every channel but headline) plays the tapped article alone.
        final List<ListArticle> list = presenter.isFeedAudioList()
                ? Collections.singletonList(article) : presenter.getAudioArticleList();
        // The list is registered under the presenter's playlist name before connecting, and the
        // same name and list are given to the player once it connects.
        AudioPlaylistManager.getInstance().putPlaylist(name, list);
        AudioPlayerManager.getInstance().connect(player -> {
            player.setPlayList(name, list);
            // Finds the tapped article by id and plays from that index. For example, with list [a,
            // b, c] and b tapped, the index is 1. If no id matches, the playlist is still set but
            // nothing starts.
            for (int i = 0; i < list.size(); i++) {
                if (TextUtils.equals(article.id, list.get(i).id)) {
                    player.setCurrentIndex(i);
                    player.play();
                    break;
                }
            }
        });
    }

    protected String getPageName() {
        return "channel_list";
    }

    protected String getExtra(ListArticle article) {
        return article.isAudio ? "listen" : null;
    }

    protected String getH5Info(ListArticle article) {
        // Returns "h5" when AdCache contains the publisher's name; an article without a publisher
        // passes null to contains.
        return AdCache.contains(article.publisher != null ? article.publisher.name : null) ? "h5" : null;
    }
}

/*
 * On click, passes the article's audio URL, with .opus replaced by .mp3, to any app that handles a
 * VIEW intent. It then reports a download button event whatever happened.
 */
package com.fentedex.news.newsdetail;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.fentedex.news.analytics.Analytics;
import com.fentedex.news.analytics.AnalyticsEvent;
import com.fentedex.news.data.ListArticle;

final class DownloadClickListener implements View.OnClickListener {
    private final NewsDetailActivity activity;
    private final ListArticle article;

    DownloadClickListener(NewsDetailActivity activity, ListArticle article) {
        this.activity = activity;
        this.article = article;
    }

    public final void onClick(View view) {
        // Any exception, such as a null audioVO or no app to handle the intent, is printed and
        // swallowed so the analytics event still fires.
        try {
            String audioUrl = article.audioVO.audioUrl;
            if (!TextUtils.isEmpty(audioUrl)) {
                // Example: a URL ending in a.opus becomes a.mp3, and a URL without .opus passes
                // through unchanged.
                String audioMp3Url = audioUrl.replace(".opus", ".mp3");
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(audioMp3Url), "text/html");
                activity.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        AnalyticsEvent.AnalyticsEventBuilder builder = new AnalyticsEvent.AnalyticsEventBuilder();
        builder.eventType = "button_click";
        builder.eventName = "listen_detail_download";
        Analytics.report(builder.build());
    }
}

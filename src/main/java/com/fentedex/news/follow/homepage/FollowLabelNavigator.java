package com.fentedex.news.follow.homepage;

import android.content.Context;
import android.content.Intent;

import com.fentedex.news.data.FollowLabelData;
import com.fentedex.news.specialtopic.SpecialTopicActivity;

/**
 * Opens the homepage that fits a label's followType: an author's articles, a special topic, a news
 * topic with Hot/Latest tabs, or else the plain topic page.
 */
public final class FollowLabelNavigator {

    private FollowLabelNavigator() {
    }

    public static void open(Context context, FollowLabelData label) {
        if ("NewsSource".equals(label.followType)) {
            ArticleAuthorActivity.start(context, label.id);
        } else if ("SpCoverage".equals(label.followType)) {
            SpecialTopicActivity.start(context, label.id, null, null);
        } else if ("Tag".equals(label.followType)) {
            NewsTopicHomepageActivity.start(context, label.id);
        } else {
            Intent intent = new Intent(context, TopicHomepageActivity.class);
            intent.putExtra("followId", label.id);
            context.startActivity(intent);
        }
    }
}

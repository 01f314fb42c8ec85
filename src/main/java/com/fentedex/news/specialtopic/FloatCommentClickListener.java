/*
 * Click handler bound to one article id that asks SpecialTopicActivity to open the comment input
 * for that article; SpecialTopicFragment attaches it to the floating comment button.
 */
package com.fentedex.news.specialtopic;

import android.view.View;

final class FloatCommentClickListener implements View.OnClickListener {
    private final SpecialTopicActivity activity;
    private final String articleId;

    FloatCommentClickListener(SpecialTopicActivity activity, String articleId) {
        this.activity = activity;
        this.articleId = articleId;
    }

    @Override
    public final void onClick(View v) {
        activity.showCommentInput(articleId);
    }
}

package com.fentedex.news.feed.card;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentedex.news.data.BaseData;
import com.fentedex.news.data.ListArticle;
import com.transsnet.news.more.ng.R;

import java.util.Collections;
import java.util.List;

/**
 * Title rows shared by the headline and related-news lists and the subtitle and read-more rows: one
 * title row per article in its `rows` container; tapping a row opens that article.
 */
abstract class TextCardHolder extends ArticleViewHolder<BaseData> {
    private ViewGroup rowsView;

    TextCardHolder(@NonNull Activity activity, Fragment fragment, @NonNull View itemView) {
        super(activity, fragment, itemView);
    }

    @Override
    protected void initView(@NonNull View itemView) {
        rowsView = itemView.findViewById(R.id.rows);
    }

    /** The articles this card lists; a single article row lists itself. */
    protected List<ListArticle> rows() {
        return data instanceof ListArticle ? Collections.singletonList((ListArticle) data)
                : Collections.<ListArticle>emptyList();
    }

    @Override
    protected void bindData() {
        if (rowsView == null) return;
        rowsView.removeAllViews();
        for (final ListArticle article : rows()) {
            TextView row = new TextView(context);
            row.setText(getTitle(article));
            row.setAlpha(article.isClicked ? 0.6f : 1f);
            row.setOnClickListener(v -> {
                openDetail(article);
                v.setAlpha(0.6f);
            });
            rowsView.addView(row);
        }
    }
}

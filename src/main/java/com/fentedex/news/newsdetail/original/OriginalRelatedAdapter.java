/*
 * Shows article titles in rows inflated from a layout the caller chooses, and a tap opens
 * NewsDetailActivity for that article. The two-argument constructor uses item_original_related and
 * turns offline mode off. The four-argument one lets a list pick its own row layout, which must
 * contain tv_related_title, and set whether articles open in offline mode.
 */
package com.fentedex.news.newsdetail.original;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentedex.news.data.ListArticle;
import com.fentedex.news.newsdetail.NewsDetailActivity;
import com.transsnet.news.more.ng.R;

import java.util.List;

/**
 * Article titles; a tap opens the article. Related news under the original web page, one page
 * each, or the rows of a drawer list (history, offline articles).
 */
public class OriginalRelatedAdapter extends RecyclerView.Adapter<OriginalRelatedAdapter.PageHolder> {
    private final Context context;
    private final List<ListArticle> articles;
    private final int rowLayout;
    private final boolean offline;

    public OriginalRelatedAdapter(Context context, List<ListArticle> articles) {
        this(context, articles, R.layout.item_original_related, false);
    }

    /** rowLayout holds tv_related_title; offline opens the articles saved for offline reading. */
    public OriginalRelatedAdapter(Context context, List<ListArticle> articles, @LayoutRes int rowLayout, boolean offline) {
        this.context = context;
        this.articles = articles;
        this.rowLayout = rowLayout;
        this.offline = offline;
    }

    @NonNull
    @Override
    public PageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the adapter's own context instead of the parent's.
        return new PageHolder(LayoutInflater.from(context).inflate(rowLayout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PageHolder holder, int position) {
        ListArticle article = articles.get(position);
        holder.titleView.setText(article.title);
        // The listener is replaced on every bind and holds this position's article, so a recycled
        // row opens the article it now shows.
        holder.itemView.setOnClickListener(view -> {
            Intent intent = new Intent(context, NewsDetailActivity.class);
            intent.putExtra("key_news_id", article.id);
            intent.putExtra("article", article);
            // The same offline flag is sent with every article this adapter opens.
            intent.putExtra("key_offline_mode", offline);
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        // Reads the caller's list as it is now, since the adapter keeps the list it was given
        // instead of a copy.
        return articles.size();
    }

    static final class PageHolder extends RecyclerView.ViewHolder {
        final TextView titleView;

        PageHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_related_title);
        }
    }
}

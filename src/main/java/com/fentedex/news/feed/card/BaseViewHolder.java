package com.fentedex.news.feed.card;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.View;

import com.fentedex.news.data.BaseData;
import com.fentedex.news.feed.ArticleListContract;

import java.util.List;

/**
 * Simpler card base: views in initViews, the presenter under its own name, payloads to onDataChanged.
 */
public abstract class BaseViewHolder<T extends BaseData> extends ArticleViewHolder<T> {
    protected ArticleListContract.ArticleListPresenter presenter;

    public BaseViewHolder(@NonNull Activity activity, Fragment fragment, @NonNull View itemView) {
        super(activity, fragment, itemView);
    }

    @Override
    protected void initView(@NonNull View itemView) {
        initViews(itemView);
    }

    protected void initViews(@NonNull View itemView) {
    }

    @Override
    protected void bindItem(int position) {
        presenter = listAdapter;
        super.bindItem(position);
    }

    @Override
    protected void bindPayloads(List<Object> payloads) {
        presenter = listAdapter;
        onDataChanged(payloads);
    }

    public void onDataChanged(List payloads) {
    }
}

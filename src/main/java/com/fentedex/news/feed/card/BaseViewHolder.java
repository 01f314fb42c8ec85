/*
 * Gives card subclasses two hook names. initViews is reached from the base constructor through
 * initView. onDataChanged receives payload binds in place of onItemsChanged.
 */
package com.fentedex.news.feed.card;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.View;

import com.fentedex.news.data.BaseData;

import java.util.List;

/**
 * Simpler card base: views in initViews, payloads to onDataChanged.
 */
public abstract class BaseViewHolder<T extends BaseData> extends ArticleViewHolder<T> {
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
    protected void bindPayloads(List<Object> payloads) {
        // Because bindPayloads is overridden here, onItemsChanged is not reached for these holders
        // unless a subclass calls it itself.
        onDataChanged(payloads);
    }

    public void onDataChanged(List payloads) {
    }
}

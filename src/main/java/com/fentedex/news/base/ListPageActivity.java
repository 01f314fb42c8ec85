/*
 * Subclasses must call setPage before showList. setPage sets the layout and title and builds
 * loadService, and showList uses loadService to switch between the list and its empty state.
 */
package com.fentedex.news.base;

import android.support.annotation.StringRes;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.fentedex.news.widget.loading.callback.EmptyCallback;
import com.fentedex.news.widget.loading.core.LoadService;
import com.fentedex.news.widget.loading.core.LoadServiceBuilder;
import com.transsnet.news.more.ng.R;

/**
 * A drawer screen of one list under its title; a list without rows shows the empty state.
 */
public abstract class ListPageActivity extends BaseActivity {
    private LoadService<?> loadService;

    protected void setPage(@StringRes int title) {
        setContentView(R.layout.activity_list);
        ((TextView) findViewById(R.id.page_title)).setText(title);
        // Registering the list view lets the empty callback take its place. The callback is given
        // the list_empty string.
        loadService = new LoadServiceBuilder.Builder().addCallback(new EmptyCallback(R.string.list_empty)).build().register(findViewById(R.id.list), null);
    }

    protected void showList(RecyclerView.Adapter<?> adapter) {
        ((RecyclerView) findViewById(R.id.list)).setAdapter(adapter);
        // The count is checked once, right after the adapter is set, so rows added or removed
        // later do not switch the empty state.
        if (adapter.getItemCount() == 0) {
            loadService.showCallback(EmptyCallback.class);
        } else {
            loadService.showSuccess();
        }
    }
}

package com.fentedex.news.widget.loading.callback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.transsnet.news.more.ng.R;

/**
 * One state page (loading, empty, error…) that a LoadLayout shows in place of its content. The
 * page is inflated from onCreateView() the first time it is shown. A view with the id load_retry
 * fires the reload listener, and so does a tap on the page itself unless retryOnTap() says no.
 */
public abstract class LoadServiceCallbacks {
    private View view;

    public interface OnReloadListener {
        void onReload(View v);
    }

    /** Layout resource of the page. */
    protected abstract int onCreateView();

    /** Called once, right after the page's view is inflated. */
    protected void onViewCreate(Context context, View view) {
    }

    /** Whether a tap anywhere on the page retries. */
    protected boolean retryOnTap() {
        return true;
    }

    /** The page's view, inflated into parent on first use. */
    public View getView(ViewGroup parent, final OnReloadListener listener) {
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(onCreateView(), parent, false);
            View.OnClickListener reload = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onReload(v);
                    }
                }
            };
            View retry = view.findViewById(R.id.load_retry);
            if (retry != null) {
                retry.setOnClickListener(reload);
            }
            if (retryOnTap()) {
                view.setOnClickListener(reload);
            }
            onViewCreate(parent.getContext(), view);
        }
        return view;
    }
}

/*
 * Shows one author's videos in the shared video list, with pull-to-refresh turned off. The author
 * id goes from newInstance into the fragment arguments and is read back in onCreate. loadData asks
 * the presenter for that author's videos with 50, and loadMore asks with 10. Every loadData call
 * after the first also calls reload on the attached host, when the host implements ReloadListener.
 * The host is held only between onAttach and onDetach.
 */
package com.fentedex.news.video.ui;

import android.content.Context;
import android.os.Bundle;

import com.transsnet.news.more.ng.R;
import com.fentedex.news.video.list.VideoListAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public final class AuthorVideoListFragment extends BaseVideoListFragment {

    /**
     * Stays null when the fragment has no arguments, and then neither load asks the presenter for
     * anything.
     */
    private String authorId;
    // The first load comes from the initial setup; only later reloads notify the host.
    private boolean first = true;
    private ReloadListener mListener;

    /**
     * Implemented by the hosting activity, which onAttach picks up from its context, to hear about
     * every reload after the first.
     */
    public interface ReloadListener {
        void reload();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle arguments = getArguments();
        if (arguments != null) {
            this.authorId = arguments.getString("ARG_AUTHOR_ID");
        }
    }

    @Override
    public final void loadMore() {
        String authorId = this.authorId;
        if (authorId != null) {
            this.mPresenter.loadAuthorData(authorId, 10);
        }
    }

    @Override
    protected final void loadData() {
        if (this.first) {
            this.first = false;
        } else {
            ReloadListener reloadListener = this.mListener;
            if (reloadListener != null) {
                reloadListener.reload();
            }
        }
        String authorId = this.authorId;
        if (authorId != null) {
            this.mPresenter.loadAuthorData(authorId, 50);
        }
    }

    @Override
    public final void childInitView() {
        ((SmartRefreshLayout) getView().findViewById(R.id.smartRefreshLayout)).setEnableRefresh(false);
        // The adapter exists here because initView builds it just before it calls childInitView.
        VideoListAdapter videoListAdapter = getVideoListAdapter();
        if (videoListAdapter != null) {
            videoListAdapter.listType = 2;
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ReloadListener) {
            this.mListener = (ReloadListener) context;
        }
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        this.mListener = null;
    }

    public static final AuthorVideoListFragment newInstance(String authorId) {
        AuthorVideoListFragment authorVideoListFragment = new AuthorVideoListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("ARG_AUTHOR_ID", authorId);
        authorVideoListFragment.setArguments(bundle);
        return authorVideoListFragment;
    }
}

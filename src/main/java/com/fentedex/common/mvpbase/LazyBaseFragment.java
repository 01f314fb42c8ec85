package com.fentedex.common.mvpbase;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Fragment base for pager pages: initView once the view exists, loadData the first time the page
 * is both created and visible to the user.
 */
public abstract class LazyBaseFragment extends Fragment {
    private boolean viewCreated;
    private boolean loaded;

    protected abstract void initView(View root);

    protected abstract void loadData();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
        initView(view);
        lazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        lazyLoad();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCreated = false;
    }

    private void lazyLoad() {
        if (viewCreated && !loaded && getUserVisibleHint()) {
            loaded = true;
            loadData();
        }
    }
}

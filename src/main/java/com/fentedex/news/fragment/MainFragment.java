/*
 * Base for fragments that defer loadData until they are first visible. onCreateView builds the
 * view through initView and runs initEvent on each view creation; loadData runs once, either right
 * after the view is posted or on the first setUserVisibleHint(true).
 */
package com.fentedex.news.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fentedex.news.base.NewsBaseFragment;
import com.fentedex.news.util.ThreadUtil;

public abstract class MainFragment extends NewsBaseFragment {

  private boolean isFirstLoad;

  public MainFragment() {
    this.isFirstLoad = false;
  }

  public abstract View initView(LayoutInflater inflater, @Nullable ViewGroup container);

  public abstract void loadData();

  public abstract void initEvent();

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = initView(inflater, container);
    isFirstLoad = true;
    // If the hint turns true before the view exists, isFirstLoad is still false, so nothing loads
    // then; the load happens here instead, posted after layout.
    if (getUserVisibleHint()) {
      view.post(() -> loadData());
      isFirstLoad = false;
    }
    initEvent();
    return view;
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    if (isVisibleToUser && isFirstLoad) {
      ThreadUtil.post(() -> loadData());
      isFirstLoad = false;
    }
  }


}

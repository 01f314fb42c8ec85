/*
 * Shows the fragment_me layout with no further setup; it is inflated without attaching to the
 * container, which leaves attaching to the fragment manager.
 */
package com.fentedex.news.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fentedex.news.base.NewsBaseFragment;
import com.transsnet.news.more.ng.R;

public class MeFragment extends NewsBaseFragment  {

  public MeFragment() {
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_me, container, false);
  }
}

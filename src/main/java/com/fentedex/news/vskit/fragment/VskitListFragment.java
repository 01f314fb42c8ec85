/*
 * Hosts the vskit channel as a child ArticleListFragment inside a tab-host layout and forwards
 * refresh requests to it. onCreateView first looks for the child in the child fragment manager.
 * After the fragment is re-created, the restored child is reused instead of a second one being
 * added.
 */
package com.fentedex.news.vskit.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fentedex.news.fragment.ArticleListFragment;
import com.transsnet.news.more.ng.R;

/**
 * The vskit tab: the "vskit" channel list.
 */
public class VskitListFragment extends Fragment {
    private ArticleListFragment listFragment;

    public static VskitListFragment newInstance() {
        return new VskitListFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_host, container, false);
        listFragment = (ArticleListFragment) getChildFragmentManager().findFragmentById(R.id.tab_host_content);
        if (listFragment == null) {
            listFragment = ArticleListFragment.newInstance("vskit", getString(R.string.vskit_tab));
            getChildFragmentManager().beginTransaction().add(R.id.tab_host_content, listFragment).commit();
        }
        return view;
    }

    public void refresh() {
        // Does nothing until onCreateView has set listFragment and the child has a view, so a
        // refresh asked for before then is dropped.
        if (listFragment != null && listFragment.getView() != null) {
            listFragment.refresh();
        }
    }
}

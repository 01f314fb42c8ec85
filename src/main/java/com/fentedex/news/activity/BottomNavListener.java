/*
 * Switches the main screen's content when a bottom-navigation tab is picked. Each case logs the
 * click. It then either refreshes the tab's fragment, when that tab is already current, or hides
 * every fragment and shows or lazily adds the chosen one in one transaction. Finally it records
 * the tab in MainActivity.currentTab, which the next selection compares against: 0 news, 2 vskit,
 * 3 video, 4 listening.
 */
package com.fentedex.news.activity;

import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;

import com.fentedex.news.analytics.Analytics;
import com.fentedex.news.listening.manager.AudioPlayerManager;
import com.fentedex.news.video.ui.VideosFragment;
import com.fentedex.news.vskit.fragment.VskitListFragment;
import com.transsnet.news.more.ng.R;

final class BottomNavListener implements BottomNavigationView.OnNavigationItemSelectedListener {
    final MainActivity activity;

    BottomNavListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case R.id.tab_vskit:
                Analytics.log(null, null, "button_click", "tab_vskit");
                // Picking the current tab again refreshes it instead of rebuilding. currentTab can
                // only be 2 after an earlier pass created vskitFragment.
                if (activity.currentTab == 2) {
                    activity.vskitFragment.refresh();
                } else {
                    FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
                    // hideFragments hides every fragment created so far, so only the chosen one
                    // stays visible in fragment_contents.
                    activity.hideFragments(transaction);
                    if (activity.vskitFragment == null) {
                        activity.vskitFragment = VskitListFragment.newInstance();
                        transaction.add(R.id.fragment_contents, activity.vskitFragment);
                    } else {
                        transaction.show(activity.vskitFragment);
                    }
                    // commitAllowingStateLoss lets the switch go through even after the activity
                    // state is saved, at the cost of the change not being restored.
                    transaction.commitAllowingStateLoss();
                }
                // Leaving the news tab resets its icon from the refresh look back to the home
                // look.
                activity.updateHomeTabIcon(false);
                // The floating audio player is refreshed and shown again only when a player
                // exists.
                activity.updatePlayerVisibility(AudioPlayerManager.getInstance().player != null);
                activity.titleIcon.setImageResource(R.drawable.vskit_logo);
                activity.currentTab = 2;
                break;

            case R.id.tab_video:
                activity.titleIcon.setImageResource(R.drawable.news_logo);
                Analytics.log(null, null, "button_click", "tab_video");
                if (activity.currentTab == 3) {
                    activity.videosFragment.refresh();
                } else {
                    FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
                    activity.hideFragments(transaction);
                    if (activity.videosFragment == null) {
                        activity.videosFragment = VideosFragment.newInstance();
                        transaction.add(R.id.fragment_contents, activity.videosFragment);
                    } else {
                        transaction.show(activity.videosFragment);
                    }
                    transaction.commitAllowingStateLoss();
                }
                activity.updateHomeTabIcon(false);
                // Only the video tab hides the audio player. The news, vskit and listening paths
                // call updatePlayerVisibility, which brings it back.
                if (activity.audioPlayerView != null) {
                    activity.audioPlayerView.hide();
                }
                activity.currentTab = 3;
                break;

            case R.id.tab_news:
                Analytics.log(null, null, "button_click", "tab_news");
                activity.titleIcon.setImageResource(R.drawable.news_logo);
                // showNewsTab reads currentTab itself to choose between refresh and switch, so
                // currentTab is set only after the call.
                activity.showNewsTab();
                activity.currentTab = 0;
                break;

            case R.id.tab_listening:
                activity.titleIcon.setImageResource(R.drawable.news_logo);
                Analytics.log(null, null, "button_click", "tab_listen");
                activity.showListeningTab();
                activity.currentTab = 4;
                break;
        }
        // Returning true makes the navigation view mark the item as selected, including ids no
        // case handles.
        return true;
    }
}

/*
 * Hosts a FollowRecommendFragment in follow_container; start opens the screen from a given
 * context.
 */
package com.fentedex.news.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.fentedex.news.base.BaseActivity;
import com.fentedex.news.fragment.FollowRecommendFragment;
import com.transsnet.news.more.ng.R;

/**
 * Explore topics to follow.
 */
public class FollowExploreActivity extends BaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, FollowExploreActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow_explore);
        // After recreation the fragment manager restores the existing fragment, so adding another
        // one here would stack a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.follow_container, FollowRecommendFragment.newInstance("Follow")).commit();
        }
    }
}

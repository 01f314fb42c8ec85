package com.fentedex.news.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.fentedex.news.base.BaseActivity;
import com.transsnet.news.more.ng.R;

/**
 * The screen to explore topics to follow.
 */
public class FollowExploreActivity extends BaseActivity {
    public static void start(Context context) {
        context.startActivity(new Intent(context, FollowExploreActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page);
        ((TextView) findViewById(R.id.page_title)).setText(R.string.follow_explore);
    }
}

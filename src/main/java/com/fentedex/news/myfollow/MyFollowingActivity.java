package com.fentedex.news.myfollow;

import android.os.Bundle;
import android.widget.TextView;

import com.fentedex.news.base.BaseActivity;
import com.transsnet.news.more.ng.R;

/**
 * The screen of the user's follows, opened from the drawer.
 */
public class MyFollowingActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page);
        ((TextView) findViewById(R.id.page_title)).setText(R.string.drawer_following);
    }
}

/*
 * Shows the generic page layout with its title set to the drawer's messages label; the screen has
 * no other content or logic.
 */
package com.fentedex.news.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.fentedex.news.base.BaseActivity;
import com.transsnet.news.more.ng.R;

/**
 * The messages screen, opened from the drawer for result 1007.
 */
public class MessageActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page);
        ((TextView) findViewById(R.id.page_title)).setText(R.string.drawer_messages);
    }
}

package com.fentedex.news.history;

import android.os.Bundle;
import android.widget.TextView;

import com.fentedex.news.base.BaseActivity;
import com.transsnet.news.more.ng.R;

/**
 * The reading history screen, opened from the drawer for result 1006.
 */
public class ReadHistoryActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page);
        ((TextView) findViewById(R.id.page_title)).setText(R.string.drawer_history);
    }
}

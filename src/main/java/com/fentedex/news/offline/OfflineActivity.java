package com.fentedex.news.offline;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.fentedex.news.base.BaseActivity;
import com.transsnet.news.more.ng.R;

/**
 * The offline and saved articles screen.
 */
public class OfflineActivity extends BaseActivity {
    /** tab 0 shows the offline articles, 1 the saved ones. */
    public static void start(Context context, int tab) {
        context.startActivity(new Intent(context, OfflineActivity.class).putExtra("tab", tab));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page);
        ((TextView) findViewById(R.id.page_title)).setText(getIntent().getIntExtra("tab", 0) == 1 ? R.string.drawer_saved : R.string.drawer_offline);
    }
}

/*
 * Shows the not-interested, report and cancel choices for one article, whose id, type and channel
 * id arrive as Intent extras from start. Picking either of the first two logs the choice with
 * those extras, broadcasts the article id locally and thanks the user. Any click then closes the
 * screen.
 */
package com.fentedex.news.detailmore;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.fentedex.news.analytics.Analytics;
import com.transsnet.news.more.ng.R;

/**
 * "Not interested" and report choices for an article. Either one tells the feed with the
 * "action_more_feed_back" broadcast, which removes the article's card.
 */
public class ReportActivity extends AppCompatActivity implements View.OnClickListener {

    public static void start(Activity activity, String articleId, int type, String channelId, boolean fromDetail) {
        Intent intent = new Intent(activity, ReportActivity.class);
        intent.putExtra("articleId", articleId);
        intent.putExtra("type", type);
        intent.putExtra("channelId", channelId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        findViewById(R.id.tv_not_interested).setOnClickListener(this);
        findViewById(R.id.tv_report).setOnClickListener(this);
        findViewById(R.id.tv_report_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Cancel skips logging and the broadcast and only reaches finish below.
        if (view.getId() != R.id.tv_report_cancel) {
            String articleId = getIntent().getStringExtra("articleId");
            // The logged action is "report" for the report row and "not_interested" for any other
            // non-cancel view; type falls back to 0 when the extra is missing.
            Analytics.log(articleId, String.valueOf(getIntent().getIntExtra("type", 0)),
                    view.getId() == R.id.tv_report ? "report" : "not_interested", getIntent().getStringExtra("channelId"));
            Intent intent = new Intent("action_more_feed_back");
            intent.putExtra("contentId", articleId);
            // LocalBroadcastManager delivers only within this app's process; receivers match on
            // the action string and read contentId.
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            Toast.makeText(this, R.string.report_thanks, Toast.LENGTH_SHORT).show();
        }
        finish();
    }
}

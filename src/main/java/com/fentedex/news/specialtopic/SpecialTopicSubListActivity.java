/*
 * Opens a sub-list of a special topic. start checks the ids and packs the key id, subtitle id and
 * name into the Intent. onCreate reads them back, sets the title and the back button, and places a
 * NewsListFragment in SPECIAL_TOPIC_SUBTITLE mode into the content frame.
 */
package com.fentedex.news.specialtopic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.widget.TextView;

import com.fentedex.news.base.BaseActivity;
import com.fentedex.news.football.fragment.NewsListFragment;
import com.transsnet.news.more.ng.R;

public class SpecialTopicSubListActivity extends BaseActivity{
    private String keyId;
    private String keyName;
    private String subtitleId;

    public static void start(Context context, String keyId, String subtitleId,String keyName) {
        // Both ids are required, and nothing starts without them; the name may be empty.
        if (TextUtils.isEmpty(keyId) || TextUtils.isEmpty(subtitleId)) {
            return;
        }
        Intent intent = new Intent(context, SpecialTopicSubListActivity.class);
        intent.putExtra("KEY_ID", keyId);
        intent.putExtra("subtitle_id", subtitleId);
        intent.putExtra("KEY_NAME", keyName);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special_topic_sub_list);
        keyId = getIntent().getStringExtra("KEY_ID");
        subtitleId = getIntent().getStringExtra("subtitle_id");
        keyName = getIntent().getStringExtra("KEY_NAME");
        AppCompatImageView back = findViewById(R.id.iv_back);
        TextView tvTitle = findViewById(R.id.tvTitle);
        // An empty name leaves the title the layout already holds.
        if(!TextUtils.isEmpty(keyName)) {
            tvTitle.setText(keyName);
        }
        back.setOnClickListener(new BackClickListener(this));
        // The fragment is created on every onCreate and added with replace, so a recreated
        // activity swaps in a fresh fragment instead of stacking a second one.
        NewsListFragment fragment= NewsListFragment.newInstance(keyId, subtitleId, NewsListFragment.SPECIAL_TOPIC_SUBTITLE);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_content, fragment)
                .commit();
    }
}

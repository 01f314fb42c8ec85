package com.fentedex.news.detailmore;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.fentedex.news.base.BaseActivity;
import com.transsnet.news.more.ng.R;

/**
 * Explains following after the first followed topic or special topic; "Got it" closes it.
 */
public class FirstFollowActivity extends BaseActivity {

    /**
     * FollowManager starts it with the Application context, hence the new task.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, FirstFollowActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_follow);
        findViewById(R.id.btn_got_it).setOnClickListener(v -> finish());
    }
}

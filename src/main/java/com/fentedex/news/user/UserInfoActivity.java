/*
 * Lists the account fields passed as intent extras, one per line, on the shared page layout. It
 * shows the action button as a save that returns RESULT_OK to the caller.
 */
package com.fentedex.news.user;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fentedex.news.base.BaseActivity;
import com.transsnet.news.more.ng.R;

/**
 * The profile screen, opened from the drawer for result 1 with the account's extras; saving
 * returns RESULT_OK.
 */
public class UserInfoActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page);
        ((TextView) findViewById(R.id.page_title)).setText(R.string.edit_profile);
        StringBuilder text = new StringBuilder();
        // Fixed order of the lines; an absent extra is skipped rather than shown empty, so a
        // missing nick_name leaves first_name on top.
        for (String key : new String[]{"nick_name", "first_name", "last_name", "account_number", "email", "date_of_birth", "gender"}) {
            String value = getIntent().getStringExtra(key);
            if (value != null) {
                text.append(value).append('\n');
            }
        }
        ((TextView) findViewById(R.id.page_content)).setText(text);
        View save = findViewById(R.id.page_action);
        save.setVisibility(View.VISIBLE);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the result code goes back; the caller gets no data Intent.
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}

/*
 * Opens NewsDetailActivity for an article id typed into a text field. Tapping the direct button
 * trims the input and passes it as "key_news_id", with "key_like_number" set to 0. The lifecycle
 * methods are wrapped with calls to the mam agent's TraceMachine and ApplicationStateMonitor,
 * which report the traced method and activity state to that agent.
 */
package com.fentedex.news.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.fentedex.news.newsdetail.NewsDetailActivity;
import com.netease.mam.agent.android.background.ApplicationStateMonitor;
import com.netease.mam.agent.android.instrumentation.Instrumented;
import com.netease.mam.agent.android.tracing.TraceMachine;
import com.transsnet.news.more.ng.R;

@Instrumented
public class TempActivity extends AppCompatActivity
{
    private Button directButton;
    private EditText articleIdInput;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        // enterMethod and exitMethod bracket the whole onCreate body, so exitMethod has to stay
        // last for the trace to close.
        TraceMachine.enterMethod(this.getClass().getName(), "onCreate#(Landroid/os/Bundle;)V", null);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_temp);

        articleIdInput = findViewById(R.id.article_id);
        directButton = findViewById(R.id.direct);
        directButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TempActivity.this, NewsDetailActivity.class);
                // The text is trimmed but not checked, so an empty field sends an empty id.
                intent.putExtra("key_news_id", articleIdInput.getText().toString().trim());
                intent.putExtra("key_like_number", 0);
                startActivity(intent);
            }
        });
        TraceMachine.exitMethod();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The agent is notified after super.onStart here, and after super.onStop in onStop.
        ApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName(), "onStart#()V", null, this);

    }

    @Override
    protected void onStop() {
        super.onStop();
        ApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName(), "onStop#()V", null, this);

    }
}

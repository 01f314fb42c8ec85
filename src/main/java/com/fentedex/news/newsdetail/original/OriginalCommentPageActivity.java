/*
 * Hosts a comments page for one article, opened by start with the article and a flag that requests
 * the input dialog. onCreate reads both extras, adds the comments fragment, wires the comment bar
 * to the input dialog and subscribes to comment load results on the event bus. onDestroy cancels
 * the delayed input request and the subscription. finish pairs the bottom slide-in used by start
 * with a bottom slide-out.
 */
package com.fentedex.news.newsdetail.original;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.CommentInputDialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.fentedex.news.base.BaseActivity;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.data.OriginalCommentLoadResult;
import com.fentedex.news.util.RxBus;
import com.fentedex.news.util.StatusBarUtil;
import com.fentedex.news.util.ThreadUtil;
import com.transsnet.news.more.ng.R;

public class OriginalCommentPageActivity extends BaseActivity implements View.OnClickListener {
    private ListArticle article;
    View commentView;
    private boolean showInput;
    private io.reactivex.disposables.Disposable subscription;
    /**
     * Held in a field so that onDestroy removes the same Runnable instance that was posted.
     */
    private final Runnable showInputRunnable = this::showCommentInput;

    /**
     * Takes an Activity because the enter animation is set on the caller right after
     * startActivity.
     */
    public static void start(Activity context, ListArticle article, boolean showInput) {

        Intent intent = new Intent(context, OriginalCommentPageActivity.class);
        intent.putExtra("article", article);
        intent.putExtra("show_input", showInput);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.push_bottom_in, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        try {
            // A failure to lock portrait orientation is only logged, so the page still opens.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        setContentView(R.layout.activity_comments_original_news);

        // Status bar styling is applied only on API 23 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarUtil.applyStatusBarStyle(this);
            StatusBarUtil.applyLightStatusBar(this);
        }

        article = getIntent().getParcelableExtra("article");
        showInput = getIntent().getBooleanExtra("show_input", false);
        FragmentManager fragmentManager = getSupportFragmentManager();
        // After recreation the container may already hold a fragment. A new one is added only when
        // none is found, which avoids stacking two copies.
        OriginalCommentsFragment fragment = (OriginalCommentsFragment) fragmentManager.findFragmentById(R.id.fl_container);
        if (fragment == null) {
            fragment = OriginalCommentsFragment.newInstance(article, "TAG_ARTICLE");
            fragmentManager.beginTransaction()
                    .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_right, R.anim.slide_in_right, R.anim.slide_out_right)
                    .add(R.id.fl_container, fragment)
                    .commit();
        }

        commentView = findViewById(R.id.ll_comment);
        commentView.setOnClickListener(this);
        if (showInput) {
            // Opens the input dialog one second after creation. showCommentInput does nothing when
            // the article or its topicId is null. A page closed before then drops it in onDestroy.
            ThreadUtil.postDelayed(showInputRunnable, 1000);
        }

        // The subscription handle is kept so that onDestroy can unregister it.
        subscription = RxBus.EventBus.getInstance().toObservable(OriginalCommentLoadResult.class).subscribe(new CommentLoadResultConsumer(this));
    }

    final void showCommentInput() {
        // No dialog appears without an article or a topicId, for example when the intent lacked
        // the article extra.
        if (article != null && article.topicId != null) {
            CommentInputDialogFragment commentInputDialogFragment = CommentInputDialogFragment.newInstance(article.topicId);
            commentInputDialogFragment.show(getSupportFragmentManager(), "TAG_ARTICLE");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ThreadUtil.removeCallbacks(showInputRunnable);
        RxBus.unregister(subscription);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.push_bottom_out);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ll_comment) {
            showCommentInput();
        }
    }
}

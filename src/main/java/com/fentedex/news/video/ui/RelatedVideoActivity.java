/*
 * Full-screen page showing videos related to one video. launch puts a whole ListVideo into the
 * intent under "video", and launchById puts one with only its id set. onCreate passes that video
 * to RelatedVideoListFragment on first creation. The lifecycle methods drive the shared
 * PlayerManager: pause in onPause, resume after a pause, release in onDestroy. The back key goes
 * to the player first.
 */
package com.fentedex.news.video.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.fentedex.news.App;
import com.fentedex.news.base.BaseActivity;
import com.fentedex.news.data.ListVideo;
import com.news.player.manager.PlayerManager;
import com.transsnet.news.more.ng.R;

public final class RelatedVideoActivity extends BaseActivity {

    /**
     * Set in onPause and never cleared, so the first onResume after onCreate does not call resume.
     */
    private boolean paused;

    @Override
    protected final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_related_video);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View clicked) {
                RelatedVideoActivity.this.onBackPressed();
            }
        });
        ListVideo video = getIntent().getParcelableExtra("video");
        // A recreated activity already has its restored list fragment.
        if (bundle == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.frame, RelatedVideoListFragment.Factory.createFragment(video)).commitAllowingStateLoss();
        }
    }

    @Override
    protected final void onDestroy() {
        super.onDestroy();
        PlayerManager playerManager = PlayerManager.getInstance();
        if (playerManager != null) {
            playerManager.release();
        }
    }

    @Override
    protected final void onPause() {
        super.onPause();
        this.paused = true;
        PlayerManager.getInstance(App.instance).pause();
    }

    @Override
    protected final void onResume() {
        super.onResume();
        if (this.paused) {
            PlayerManager.getInstance(App.instance).resume();
        }
    }

    @Override
    public final void onBackPressed() {
        PlayerManager playerManager = PlayerManager.getInstance();
        boolean handled = true;
        // The page closes only when no player exists or the player does not handle the back press.
        if (playerManager == null || !playerManager.handleBackPressed()) {
            handled = false;
        }
        if (!handled) {
            super.onBackPressed();
        }
    }

    public static final void launch(Activity context, ListVideo video) {
        Intent intent = new Intent(context, RelatedVideoActivity.class);
        intent.putExtra("video", video);
        context.startActivity(intent, null);
    }

    /**
     * Only the id is set, so RelatedVideoListFragment.loadData finds no videoUrl and passes the
     * video to openFromPush.
     */
    public static final void launchById(Activity context, String id) {
        Intent intent = new Intent(context, RelatedVideoActivity.class);
        ListVideo listVideo = new ListVideo();
        listVideo.id = id;
        intent.putExtra("video", listVideo);
        context.startActivity(intent, null);
    }
}

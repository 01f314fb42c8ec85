/*
 * Video author homepage. It shows the author's videos in one untitled list and ties the shared
 * player to the activity lifecycle. When opened with startForResult, it hands the opening video
 * straight back as its result. The list fragment can ask it to reload the author details through
 * the presenter.
 */
package com.fentedex.news.follow.homepage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.fentedex.news.App;
import com.fentedex.news.data.FollowLabelData;
import com.fentedex.news.data.ListVideo;
import com.fentedex.news.config.AppInfo;
import com.fentedex.news.video.ui.AuthorVideoListFragment;
import com.news.player.manager.PlayerManager;
import com.transsnet.news.more.ng.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VideoAuthorActivity extends AuthorHomepageActivity implements AuthorVideoListFragment.ReloadListener {

    public static void start(Context context, String followId) {
        if (TextUtils.isEmpty(followId)) {
            return;
        }

        Intent intent = new Intent(context, VideoAuthorActivity.class);
        intent.putExtra("author_id", followId);
        context.startActivity(intent);
    }

    /**
     * Opens from a fragment with request code 193 and carries the video, so the fragment's
     * onActivityResult gets it back. An empty id means nothing is started.
     */
    public static void startForResult(Fragment fragment, ListVideo videoData, String followId) {
        if (TextUtils.isEmpty(followId)) {
            return;
        }

        Intent intent = new Intent(fragment.getActivity(), VideoAuthorActivity.class);
        intent.putExtra("author_id", followId);
        intent.putExtra("video", videoData);
        fragment.startActivityForResult(intent, 193/*video author*/);
    }

    /**
     * Set on the first onPause, so onResume resumes the player only after a pause and not on the
     * first launch.
     */
    private boolean paused = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Hand the opening video back to the caller
        Intent intent = new Intent();
        ListVideo video = getIntent().getParcelableExtra("video");
        intent.putExtra("video", video);
        // The result is set at creation, so the caller gets code 123 with the same video whenever
        // the page closes. The video may be null when started through start.
        setResult(123, intent);
    }

    @Override
    protected final List<Fragment> createFragments() {
        List<Fragment> fragments = new ArrayList<>();
        AuthorVideoListFragment fragment = AuthorVideoListFragment.newInstance(authorId);
        fragments.add(fragment);
        return fragments;
    }

    @Override
    protected final List<String> createTabTitles() {
        return Collections.emptyList();
    }

    @Override
    protected final String getShareText() {
        StringBuilder builder = new StringBuilder();
        FollowLabelData label = mPresenter.followLabel;
        if (label != null) {
            builder.append(getString(R.string.follow_label_share_default, label.name));
        }
        builder.append("\n");
        builder.append("https://www.news-app.example/");

        if (label != null) {
            // Unlike the other pages, this builds its own path. For id "42", language "en" and
            // country "ng", it appends "author/42?lang=en&country=ng&type=videos" and a trailing
            // newline.
            builder.append(
                    "author/" + label.id +
                    String.format("?lang=%s&country=%s", AppInfo.getLanguage(), AppInfo.getCountry())
                            + "&type=videos\n"
            );
        }

        return builder.toString();
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        // Pauses the shared player for the whole app, not a player owned by this page.
        PlayerManager.getInstance(App.instance).pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (paused) {
            PlayerManager.getInstance(App.instance).resume();
        }
    }

    @Override
    public void onBackPressed() {
        // The player gets the first chance to use back, for example to leave its own mode. The
        // activity closes only when the player returns false.
        if (!PlayerManager.getInstance(App.instance).handleBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public final void reload() {
        // Called by AuthorVideoListFragment through ReloadListener. It fetches the author details
        // again for the same authorId.
        mPresenter.loadAuthorDetail(authorId);
    }
}

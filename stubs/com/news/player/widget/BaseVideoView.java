// Stand-in for the video player library com.news.player (outside code, not available here): a plain
// video view wrapping android.widget.VideoView; the one that starts becomes PlayerManager's current
// view.
package com.news.player.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.news.player.manager.PlayerManager;

public class BaseVideoView extends FrameLayout {
    private final VideoView videoView;

    public BaseVideoView(Context context) {
        this(context, null);
    }

    public BaseVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setVideoPath(String path) {
        videoView.setVideoPath(path);
    }

    public void start() {
        PlayerManager.getInstance(getContext()).setCurrent(this);
        videoView.start();
    }

    public void pause() {
        videoView.pause();
    }

    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    public void release() {
        videoView.stopPlayback();
    }
}

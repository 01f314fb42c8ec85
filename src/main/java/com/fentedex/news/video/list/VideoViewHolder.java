package com.fentedex.news.video.list;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fentedex.news.video.contract.VideolistContract;

import java.util.List;

/**
 * Row of VideoListAdapter: binds the presenter's item at a position, fully or by payload.
 */
public abstract class VideoViewHolder extends RecyclerView.ViewHolder {

    public VideoViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind(int position, VideolistContract.Presenter presenter);

    public abstract void bind(int position, VideolistContract.Presenter presenter, List<Object> payloads);
}

/*
 * Wraps a ListVideo as a value object whose equality and hash follow the wrapped video, so
 * wrappers of equal videos compare equal.
 */
package com.fentedex.news.video.like;

import com.fentedex.news.data.ListVideo;

import java.util.Objects;

public final class VideoLike {

    public ListVideo video;

    public VideoLike(ListVideo video) {
        this.video = video;
    }

    @Override
    public final int hashCode() {
        ListVideo listVideo = this.video;
        // A null video hashes to 0, and equals treats two null videos as equal.
        return listVideo != null ? listVideo.hashCode() : 0;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if ((obj instanceof VideoLike) && Objects.equals(this.video, ((VideoLike) obj).video)) {
                return true;
            }
            return false;
        }
        return true;
    }

    @Override
    public final String toString() {
        return "VideoLike(video=" + this.video + ")";
    }
}

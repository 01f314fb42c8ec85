/*
 * Maps one video of the video API with its play URL, cover, counters, played and share flags and
 * publisher. It crosses a Parcel as one Gson JSON string, and equality and hash go by id alone.
 */
package com.fentedex.news.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

/**
 * One video of the video API. Equal by id.
 */
public class ListVideo extends BaseData implements Parcelable {
    public String id;
    public int type;
    public String title;
    public String topicId;
    public String like;
    public String videoUrl;
    public String coverUrl;
    public long commentNum;
    public int likeNum;
    public int viewNum;
    public int shareNum;
    public boolean isPlayed;
    public boolean isShare;
    public boolean use_youtube_api;
    public ArticleSource publisher;

    @Override
    public int getType() {
        return type;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ListVideo)) {
            return false;
        }
        String otherId = ((ListVideo) o).id;
        // Only the id is compared, so a video whose counts or isPlayed flag changed still matches
        // its listed copy; two null ids are equal.
        return id != null ? id.equals(otherId) : otherId == null;
    }

    @Override
    public int hashCode() {
        // Same field as equals; a null id hashes to 0.
        return id != null ? id.hashCode() : 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the whole object as JSON; createFromParcel reads exactly this one string back
        // into a new instance.
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<ListVideo> CREATOR = new Creator<ListVideo>() {
        @Override
        public ListVideo createFromParcel(Parcel source) {
            return new Gson().fromJson(source.readString(), ListVideo.class);
        }

        @Override
        public ListVideo[] newArray(int size) {
            return new ListVideo[size];
        }
    };
}

/*
 * Maps one news-API article as public fields, together with its publisher, images, audio, topics,
 * football match, videos and micro-blog images. It crosses a Parcel as a single Gson JSON string
 * rather than field by field. Equality and hash use the id alone.
 */
package com.fentedex.news.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.fentedex.news.football.data.Match;
import com.google.gson.Gson;

import java.util.List;

/**
 * One article row of the news API; {@link #getType()} is the server's card type. Equal by id, so a
 * copy that came back through a Parcel finds the original in a list.
 */
public class ListArticle extends BaseData implements Parcelable {
    public String id;
    public int type;
    public String title;
    public String body;
    public String topicId;
    public String originUrl;
    public String headerLogoUrl;
    public String like;
    public long updateTime;
    public long postTime;
    public int sourceType;
    public int showStyle;
    public int likeNum;
    public int commentNum;
    public int shareNum;
    public boolean isShare;
    public boolean isAudio;
    public boolean isAudioPlaying;
    public boolean isClicked;
    public boolean isPreLoad;
    public boolean isSummary;
    public boolean isShowRelatedNews;
    public ArticleSource publisher;
    public List<String> imgUrls;
    public AudioVO audioVO;
    public SpecialCoverageVOBean specialCoverageVO;
    public TopicVO topicVO;
    public Match footballMatch;
    public List<ListVideo> videos;
    public List<FollowLabelData> follows;
    public List<MicroblogVO> microblogVOS;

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
        if (!(o instanceof ListArticle)) {
            return false;
        }
        String otherId = ((ListArticle) o).id;
        // Only the id counts, so local flags such as isClicked or isAudioPlaying never stop a
        // match; two articles without an id are equal.
        return id != null ? id.equals(otherId) : otherId == null;
    }

    @Override
    public int hashCode() {
        // Matches equals: the id's hash, or 0 for a null id.
        return id != null ? id.hashCode() : 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Serialises the whole object with Gson, nested lists included. Any non-transient field
        // travels, so a new field needs no change here.
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<ListArticle> CREATOR = new Creator<ListArticle>() {
        @Override
        public ListArticle createFromParcel(Parcel source) {
            // Reads back the one string written above and builds a new object, so the receiver
            // gets a copy, not the sender's instance.
            return new Gson().fromJson(source.readString(), ListArticle.class);
        }

        @Override
        public ListArticle[] newArray(int size) {
            return new ListArticle[size];
        }
    };

    /**
     * Topics an article is filed under.
     */
    public static class TopicVO {
        public List<FollowLabelData> topicList;

        public List<FollowLabelData> getTopicList() {
            return topicList;
        }
    }
}

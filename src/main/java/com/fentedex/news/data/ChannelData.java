/*
 * Carries one channel's id, name and its shown, locked and new flags. The flags travel through a
 * Parcel as ints (1 or 0) and are read back in the order they were written. Equality and hash look
 * only at the id and the shown flag.
 */
package com.fentedex.news.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One news or video channel. Equal when id and shown state match, so the tab editor sees a change.
 */
public class ChannelData implements Parcelable, Cloneable {
    public String channelId;
    public String channelName;
    public boolean show;
    public boolean lock;
    public boolean isNew;

    public ChannelData() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; reordering either side
     * shifts every later value.
     */
    protected ChannelData(Parcel in) {
        channelId = in.readString();
        channelName = in.readString();
        show = in.readInt() != 0;
        lock = in.readInt() != 0;
        isNew = in.readInt() != 0;
    }

    @Override
    public Object clone() {
        try {
            // Object.clone copies each field as it stands. The fields are strings and booleans, so
            // the copy's flags can be changed without touching the original.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            // Cannot be reached while the class implements Cloneable.
            throw new AssertionError(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ChannelData)) {
            return false;
        }
        ChannelData other = (ChannelData) o;
        return show == other.show && (channelId != null ? channelId.equals(other.channelId) : other.channelId == null);
    }

    @Override
    public int hashCode() {
        // Built from the same two fields equals compares, so equal channels hash alike; e.g. a
        // null id that is shown gives 0 * 31 + 1 = 1.
        return (channelId != null ? channelId.hashCode() : 0) * 31 + (show ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(channelId);
        dest.writeString(channelName);
        dest.writeInt(show ? 1 : 0);
        dest.writeInt(lock ? 1 : 0);
        dest.writeInt(isNew ? 1 : 0);
    }

    public static final Creator<ChannelData> CREATOR = new Creator<ChannelData>() {
        @Override
        public ChannelData createFromParcel(Parcel in) {
            return new ChannelData(in);
        }

        @Override
        public ChannelData[] newArray(int size) {
            return new ChannelData[size];
        }
    };
}

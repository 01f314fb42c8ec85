/*
 * Holds a followable label's names, logo, links, counters and follow state as public fields, some
 * also behind getters and setters. Two labels are the same label when their ids match, whatever
 * the other fields hold.
 */
package com.fentedex.news.data;

/**
 * Followable label: topic, author, league, special coverage. Equal by id.
 */
public class FollowLabelData {
    public String id;
    public String name;
    public String displayName;
    public String logo;
    public String followType;
    public String desc;
    public String originalUrl;
    public String bannerAdUrl;
    public String googlePlayUrl;
    public String bizType;
    public String backgroundPic;
    public boolean isFollowed;
    public boolean isVip;
    public int count;
    public int viewNum;
    public int contentNum;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setFollowType(String followType) {
        this.followType = followType;
    }

    public boolean isFollowed() {
        return isFollowed;
    }

    public void setFollowed(boolean followed) {
        isFollowed = followed;
    }

    /**
     * Compares the id only, so a label fetched again with a changed name or follow flag still
     * finds its old copy in a list or set; two labels with null ids are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof FollowLabelData)) {
            return false;
        }
        String otherId = ((FollowLabelData) o).id;
        return id != null ? id.equals(otherId) : otherId == null;
    }

    @Override
    public int hashCode() {
        // Uses the id alone to stay consistent with equals; a null id hashes to 0.
        return id != null ? id.hashCode() : 0;
    }
}

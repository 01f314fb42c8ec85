package com.fentedex.news.listening;

/**
 * The player moved to another track: contentId and mediaId are the article now playing,
 * qualityIndex the article that stopped (null when none was playing).
 */
public class ListenPlayerEvent {
    public final String contentId;
    public final String qualityIndex;
    public final String mediaId;

    public ListenPlayerEvent(String contentId, String qualityIndex, String mediaId) {
        this.contentId = contentId;
        this.qualityIndex = qualityIndex;
        this.mediaId = mediaId;
    }
}

package com.fentedex.news.listening;

/**
 * The player moved to another track: contentId and mediaId are the article now playing,
 * stoppedId the article that stopped (null when none was playing).
 */
public class ListenPlayerEvent {
    public final String contentId;
    public final String stoppedId;
    public final String mediaId;

    public ListenPlayerEvent(String contentId, String stoppedId, String mediaId) {
        this.contentId = contentId;
        this.stoppedId = stoppedId;
        this.mediaId = mediaId;
    }
}

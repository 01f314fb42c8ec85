package com.fentedex.news.data;

/**
 * An app that publishes videos, from the remote config; its id is the publisher's author id.
 */
public class VideoSourceApp {
    public String id;

    public String getId() {
        return id;
    }
}

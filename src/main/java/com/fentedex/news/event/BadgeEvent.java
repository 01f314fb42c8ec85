package com.fentedex.news.event;

/**
 * RxBus event asking the main screen to show a text badge on a bottom tab (count = tab index):
 * the follow-count badge goes on the first tab, whose channels include the Follow page.
 */
public class BadgeEvent {
    public boolean visible;
    public int count;
    public String label;

    public BadgeEvent(String label) {
        this.label = label;
        this.visible = true;
        this.count = 0;
    }
}

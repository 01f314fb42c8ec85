package com.fentedex.news.event;

/**
 * RxBus event asking the main screen to show a text badge on the bottom tab at tabIndex: the
 * follow-count badge goes on the first tab, whose channels include the Follow page.
 */
public class BadgeEvent {
    public boolean visible;
    public int tabIndex;
    public String label;

    public BadgeEvent(String label) {
        this.label = label;
        this.visible = true;
        this.tabIndex = 0;
    }
}

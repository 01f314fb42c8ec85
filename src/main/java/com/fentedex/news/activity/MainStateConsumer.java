package com.fentedex.news.activity;

import com.fentedex.news.event.BadgeEvent;

/**
 * Applies badge events to the bottom navigation.
 */
final class MainStateConsumer implements io.reactivex.functions.Consumer<Object> {
    private final MainActivity activity;
    MainStateConsumer(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(Object obj) {
        MainActivity mainActivity = this.activity;
        BadgeEvent event = (BadgeEvent) obj;
        if (event.visible) {
            int i = event.count;
            String str = event.label;
            // The badge at this index is removed before the new one is posted. A hidden event only
            // removes it.
            mainActivity.removeBadge(i);
            mainActivity.bottomNavigation.post(new BadgeRunnable(mainActivity, i, str));
            return;
        }
        mainActivity.removeBadge(event.count);
    }
}

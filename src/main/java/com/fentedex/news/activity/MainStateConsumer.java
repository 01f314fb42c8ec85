/*
 * Applies badge events to MainActivity's bottom navigation. The tab's existing badge is removed in
 * both branches. A visible event then posts a BadgeRunnable with the tab index and label, so the
 * new badge is added after the removal.
 */
package com.fentedex.news.activity;

import com.fentedex.news.event.BadgeEvent;

final class MainStateConsumer implements io.reactivex.functions.Consumer<BadgeEvent> {
    private final MainActivity mainActivity;
    MainStateConsumer(MainActivity activity) {
        this.mainActivity = activity;
    }

    @Override
    public final void accept(BadgeEvent event) {
        if (event.visible) {
            mainActivity.removeBadge(event.tabIndex);
            mainActivity.bottomNavigation.post(new BadgeRunnable(mainActivity, event.tabIndex, event.label));
            return;
        }
        mainActivity.removeBadge(event.tabIndex);
    }
}

/*
 * Carries the more-section holder into a DetailMoreManager request and adds no methods of its own.
 */
package com.fentedex.news.newsdetail;

import com.fentedex.news.detailmore.DetailMoreManager;

final class MoreActionCallback implements DetailMoreManager.Callback {
    final NewsDetailAdapter.MoreHolder holder;

    MoreActionCallback(NewsDetailAdapter.MoreHolder holder) {
        this.holder = holder;
    }
}

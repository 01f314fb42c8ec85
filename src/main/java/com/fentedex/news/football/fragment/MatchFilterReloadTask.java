package com.fentedex.news.football.fragment;

/**
 * Same body as MatchFilterInitTask: it calls initView on that fragment.
 */
final class MatchFilterReloadTask implements Runnable {
    private final MatchFilterFragment$2 filterFragment;


    @Override
    public final void run() {
        this.filterFragment.this$0.initView();
    }

    MatchFilterReloadTask(MatchFilterFragment$2 matchFilterFragment$2) {
        this.filterFragment = matchFilterFragment$2;
    }
}

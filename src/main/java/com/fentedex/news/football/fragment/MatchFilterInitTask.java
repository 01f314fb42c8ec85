package com.fentedex.news.football.fragment;

/**
 * When run, calls initView on the fragment that MatchFilterFragment$2 holds.
 */
final class MatchFilterInitTask implements Runnable {
    private final MatchFilterFragment$2 filterFragment;


    @Override
    public final void run() {
        this.filterFragment.this$0.initView();
    }

    MatchFilterInitTask(MatchFilterFragment$2 matchFilterFragment$2) {
        this.filterFragment = matchFilterFragment$2;
    }
}

package com.fentedex.news.football.fragment;

/**
 * When run, calls initView on the MatchFilterFragment it holds.
 */
final class MatchFilterInitTask implements Runnable {
    private final MatchFilterFragment filterFragment;


    @Override
    public final void run() {
        this.filterFragment.initView();
    }

    MatchFilterInitTask(MatchFilterFragment matchFilterFragment) {
        this.filterFragment = matchFilterFragment;
    }
}

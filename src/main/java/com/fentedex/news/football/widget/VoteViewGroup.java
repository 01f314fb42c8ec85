/*
 * Inflates the vote layout into a constraint layout and exposes the home and away labels and the
 * vote bar as public fields. Callers set the text and call setHomeProgress on voteBar directly.
 */
package com.fentedex.news.football.widget;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.widget.TextView;

import com.transsnet.news.more.ng.R;

public class VoteViewGroup extends ConstraintLayout {

    public TextView homeTextView;
    public TextView awayTextView;
    public VoteBarView voteBar;

    public VoteViewGroup(Context context) {
        this(context, null);
    }

    public VoteViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoteViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(getContext(), R.layout.vote, this);
        homeTextView = findViewById(R.id.tv_home);
        awayTextView = findViewById(R.id.tv_away);
        voteBar = findViewById(R.id.vote_bar);
    }
}

package com.fentedex.news.follow.homepage;

import android.os.Bundle;

/**
 * Homepage of an author: the id comes in the "author_id" extra and the header is the author's.
 */
public abstract class AuthorHomepageActivity extends HomepageActivity {
    protected String authorId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read first: the base builds the pages, which need it, in its onCreate.
        authorId = getIntent().getStringExtra("author_id");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void loadData() {
        mPresenter.loadAuthorDetail(authorId);
    }
}

package com.fentedex.news.swipeback;

import android.support.v7.app.AppCompatActivity;

/** Base of the screens that close like a card laid over the previous one. */
public abstract class SwipeBackActivity extends AppCompatActivity {
}

package com.fentedex.news.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;

/**
 * One chip of a FlowLayout (a history location).
 */
public class TagView extends AppCompatTextView {
    public TagView(Context context) {
        super(context);
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding / 2, padding, padding / 2);
    }
}

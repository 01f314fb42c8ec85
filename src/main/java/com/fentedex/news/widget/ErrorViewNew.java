/*
 * A vertical, centred pair of text views used as the error area of LoadingViewNew. The fields are
 * public, so the owner sets the hint and action texts directly.
 */
package com.fentedex.news.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Error part of LoadingViewNew: a hint and an action line.
 */
public class ErrorViewNew extends LinearLayout {
    public TextView hintText;
    public TextView actionText;

    public ErrorViewNew(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        hintText = new TextView(context);
        actionText = new TextView(context);
        addView(hintText);
        addView(actionText);
    }
}

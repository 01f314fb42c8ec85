package com.fentedex.news.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * A screen's title bar showing one line of text.
 */
public class TitleBar extends AppCompatTextView {
    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setContent(String content) {
        setText(content);
    }
}

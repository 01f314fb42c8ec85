/*
 * Builds one check box per comma-separated item and tells a SelectListener of each checked change,
 * passing the box's text. setItems replaces all boxes, so earlier check states are lost.
 */
package com.fentedex.news.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

/**
 * A vertical list of check boxes, one per comma-separated item; tells a SelectListener each
 * change.
 */
public class OptionListView extends LinearLayout implements CompoundButton.OnCheckedChangeListener {
    private SelectListener listener;

    public interface SelectListener {
        void onSelect(String item, boolean selected);
    }

    public OptionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setItems(String items) {
        removeAllViews();
        // Empty pieces are skipped: "a,,b," gives two boxes, a and b. Items are not trimmed, so "
        // b" keeps its space. Duplicate items give boxes that report the same text.
        for (String item : items.split(",")) {
            if (item.isEmpty()) {
                continue;
            }
            CheckBox box = new AppCompatCheckBox(getContext());
            box.setText(item);
            box.setOnCheckedChangeListener(this);
            addView(box);
        }
    }

    public void setSelectListener(SelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        // Changes made while no listener is set are not reported later.
        if (listener != null) {
            listener.onSelect(button.getText().toString(), checked);
        }
    }
}

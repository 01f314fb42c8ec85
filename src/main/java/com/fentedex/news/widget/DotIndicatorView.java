/*
 * Fixed row of three dot views whose selected state marks the current page; the dot drawable
 * decides how selected and unselected dots look.
 */
package com.fentedex.news.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.transsnet.news.more.ng.R;

/** Three dots, the selected one marking the current page. */
public class DotIndicatorView extends LinearLayout {

    public DotIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Dots are 6dp square, converted to pixels with the screen density, with half that size as
        // margin on each side. At density 2 that gives 12px dots with 12px between neighbours.
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < 3; i++) {
            View dot = new View(context);
            dot.setBackgroundResource(R.drawable.bg_detail_dot);
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(size / 2, 0, size / 2, 0);
            addView(dot, params);
        }
    }

    /**
     * Any index outside 0 to 2, such as -1, leaves every dot unselected.
     */
    public void setSelected(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == index);
        }
    }
}

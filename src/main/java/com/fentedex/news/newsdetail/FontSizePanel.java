/*
 * Lets the reader raise or lower the article font size one step at a time, within 0 to 11. Each
 * accepted tap changes config.fontSize by one and saves it under font_size in app preferences. It
 * then recolours both controls so that a side at its limit looks disabled, and notifies the
 * listener. The config passed in is shared and changed in place.
 */
package com.fentedex.news.newsdetail;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentedex.news.util.prefs.AppPreferences;
import com.transsnet.news.more.ng.R;

public final class FontSizePanel extends RelativeLayout implements View.OnClickListener {
    private TextView upScaleText;
    private TextView downScaleText;

    private ImageView upArrow;
    private ImageView downArrow;

    private NewsDetailConfig config;

    private FontSizeListener listener;

    /**
     * Only inflates the layout, finds the views and wires the clicks. config is still null here,
     * so the public constructor sets it before calling updateFontColors.
     */
    private FontSizePanel(Context context) {
        super(context);
        inflate(context, R.layout.news_font_panel, this);
        upScaleText = this.findViewById(R.id.up_scale);
        downScaleText = this.findViewById(R.id.down_scale);

        upArrow = this.findViewById(R.id.up_arrow);
        downArrow = this.findViewById(R.id.down_arrow);

        this.findViewById(R.id.up_container).setOnClickListener(this);
        this.findViewById(R.id.down_container).setOnClickListener(this);

    }

    public FontSizePanel(Context context, NewsDetailConfig config, FontSizeListener listener) {
        this(context);
        this.config = config;
        this.listener = listener;

        updateFontColors();

    }

    // greys out a control once the size limit in its direction is reached
    private void updateFontColors() {
        // Example: fontSize 11 greys the up control and leaves down dark, fontSize 0 greys the
        // down control, and 5 leaves both dark.
        int fontColor = Color.parseColor(
                config.fontSize >= 11 ? "#9ca0ab" : "#353a45"
        );
        upScaleText.setTextColor(fontColor);
        upArrow.setColorFilter(fontColor);

        fontColor = Color.parseColor(
                config.fontSize <= 0 ? "#9ca0ab" : "#353a45"
        );
        downScaleText.setTextColor(fontColor);
        downArrow.setColorFilter(fontColor);
    }

    public final void onClick(View view) {
        int fontSize;
        switch(view.getId()) {
            case R.id.up_container:
                // A tap past the limit returns early, so nothing is saved and the listener is not
                // called.
                if (config.fontSize >= 11)  {
                    return;
                }
                fontSize = config.fontSize + 1;
                // apply writes in the background, but config is set right after, so the listener
                // already sees the new size.
                AppPreferences.getPreferences().edit().putInt("font_size",
                        fontSize).apply();
                config.fontSize = fontSize;
                updateFontColors();
                if (listener != null) {
                    listener.onFontSizeChanged();
                }
                break;
            case R.id.down_container:
                if (config.fontSize <= 0)  {
                    return;
                }
                fontSize = config.fontSize - 1;
                AppPreferences.getPreferences().edit().putInt("font_size",
                        fontSize).apply();
                config.fontSize = fontSize;
                updateFontColors();
                if (listener != null) {
                    listener.onFontSizeChanged();
                }
                break;
        }
    }

    /**
     * Called after each accepted step, once the new size is saved and stored in the config.
     */
    public interface FontSizeListener {
        void onFontSizeChanged();
    }

}

/*
 * Shows the shared load-state layout with a message and an optional retry button, both given as
 * string resource ids. onViewCreate runs after the base class has already wired load_retry to the
 * reload listener. Here the texts are only filled in, or the button is hidden when its id is 0.
 */
package com.fentedex.news.widget.loading.callback;

import android.content.Context;
import android.support.annotation.StringRes;
import android.view.View;
import android.widget.TextView;

import com.transsnet.news.more.ng.R;

/** Empty page: a message, and a retry button when a button text is given (0 = none). */
public class EmptyCallback extends LoadServiceCallbacks {
    private final int text;
    private final int button;

    public EmptyCallback(@StringRes int text) {
        this(text, 0);
    }

    public EmptyCallback(@StringRes int text, @StringRes int button) {
        this.text = text;
        this.button = button;
    }

    @Override
    protected int onCreateView() {
        return R.layout.widgets_load_state;
    }

    @Override
    protected void onViewCreate(Context context, View view) {
        ((TextView) view.findViewById(R.id.load_text)).setText(text);
        TextView retry = view.findViewById(R.id.load_retry);
        // Zero is never a valid resource id, so it means "no button". GONE also removes the
        // button's space from the layout.
        if (button == 0) {
            retry.setVisibility(View.GONE);
        } else {
            retry.setText(button);
        }
    }
}

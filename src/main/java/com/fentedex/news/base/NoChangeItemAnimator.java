package com.fentedex.news.base;

import android.support.v7.widget.DefaultItemAnimator;

/**
 * An item animator without the change cross-fade, so rebinding a row does not blink.
 */
public class NoChangeItemAnimator extends DefaultItemAnimator {
    public NoChangeItemAnimator() {
        setSupportsChangeAnimations(false);
    }
}

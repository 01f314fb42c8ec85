/*
 * Under a right-to-left layout, setAdapter wraps the caller's adapter in ReversedAdapter, which
 * asks the inner adapter for page flip(p) whenever the base pager asks for shown page p. The
 * public methods that take or return a position pass it through the same flip, and page listeners
 * are wrapped so they hear adapter positions. Layout direction is read only in setAdapter. When
 * reversed is null, flip is the identity and the class acts as a plain ViewPager apart from the
 * swipe switch.
 */
package com.fentedex.news.rtlviewpager;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * ViewPager that, under a right-to-left layout, shows the adapter's pages from right to left: page
 * 0 is at the right end and swiping right moves forward. Callers keep using the adapter's own
 * positions in getCurrentItem, setCurrentItem, getAdapter and page change listeners.
 * setScanScroll(false) turns swiping off.
 */
public class RtlViewPager extends ViewPager {
    /**
     * Maps each caller listener to its wrapper, so that removal can find the object actually
     * registered with the base pager.
     */
    private final Map<OnPageChangeListener, OnPageChangeListener> listeners = new HashMap<>();
    private ReversedAdapter reversed;
    private boolean scanScroll = true;

    public RtlViewPager(Context context) {
        super(context);
    }

    public RtlViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScanScroll(boolean scanScroll) {
        this.scanScroll = scanScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With swiping off, the pager neither intercepts nor consumes touches, so they stay with
        // its children and parents.
        return scanScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scanScroll && super.onTouchEvent(ev);
    }

    private boolean isRtl() {
        return getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    /** Turns an adapter position into a shown position and back (the same mapping both ways). */
    private int flip(int position) {
        // With 5 pages, adapter 0 is shown position 4, and shown 4 maps back to 0. The count is
        // read on each call, so the mapping follows data changes; with no pages, flip(0) is -1.
        return reversed == null ? position : reversed.inner.getCount() - 1 - position;
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        reversed = adapter != null && isRtl() ? new ReversedAdapter(adapter) : null;
        super.setAdapter(reversed != null ? reversed : adapter);
        if (reversed != null) {
            // Starts on adapter page 0, which now sits at the last shown position, the right end.
            super.setCurrentItem(flip(0), false);
        }
    }

    @Override
    public PagerAdapter getAdapter() {
        // Callers get back the adapter they passed, never the wrapper.
        return reversed != null ? reversed.inner : super.getAdapter();
    }

    @Override
    public int getCurrentItem() {
        return flip(super.getCurrentItem());
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(flip(item));
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(flip(item), smoothScroll);
    }

    @Override
    public void addOnPageChangeListener(@NonNull final OnPageChangeListener listener) {
        OnPageChangeListener wrapper = new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                if (reversed != null && offset > 0f) {
                    // The base pager reports the shown page on the left plus the progress toward
                    // the next one, and in reverse that pair runs the other way. With 5 pages,
                    // shown 1 at offset 0.25 lies between adapter 3 and adapter 2. It is therefore
                    // reported as adapter 2 at offset 0.75, with the pixel offset mirrored against
                    // the view width.
                    listener.onPageScrolled(flip(position + 1), 1f - offset, getWidth() - offsetPixels);
                } else {
                    // At rest, with offset 0, only the position needs flipping.
                    listener.onPageScrolled(flip(position), offset, offsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                listener.onPageSelected(flip(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                listener.onPageScrollStateChanged(state);
            }
        };
        listeners.put(listener, wrapper);
        super.addOnPageChangeListener(wrapper);
    }

    @Override
    public void removeOnPageChangeListener(@NonNull OnPageChangeListener listener) {
        OnPageChangeListener wrapper = listeners.remove(listener);
        // A listener that was never wrapped here is passed through unchanged.
        super.removeOnPageChangeListener(wrapper != null ? wrapper : listener);
    }

    /** Hands the wrapped adapter's pages out in reverse order. */
    private final class ReversedAdapter extends PagerAdapter {
        final PagerAdapter inner;

        ReversedAdapter(PagerAdapter inner) {
            this.inner = inner;
            // Forwards the inner adapter's notifyDataSetChanged, so the pager re-reads the count
            // and the item positions through this wrapper.
            inner.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getCount() {
            return inner.getCount();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return inner.isViewFromObject(view, object);
        }

        @Override
        public void startUpdate(@NonNull ViewGroup container) {
            inner.startUpdate(container);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Each shown position is turned back into the inner adapter's index before the call.
            return inner.instantiateItem(container, flip(position));
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            inner.destroyItem(container, flip(position), object);
        }

        @Override
        public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            inner.setPrimaryItem(container, flip(position), object);
        }

        @Override
        public void finishUpdate(@NonNull ViewGroup container) {
            inner.finishUpdate(container);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            int position = inner.getItemPosition(object);
            // Negative results are the PagerAdapter POSITION_UNCHANGED and POSITION_NONE markers
            // and must pass through untouched.
            return position >= 0 ? flip(position) : position;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return inner.getPageTitle(flip(position));
        }

        @Override
        public float getPageWidth(int position) {
            return inner.getPageWidth(flip(position));
        }

        @Override
        public Parcelable saveState() {
            return inner.saveState();
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
            inner.restoreState(state, loader);
        }
    }
}

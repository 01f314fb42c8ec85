package com.fentedex.news.base;

import android.support.v4.app.Fragment;

/**
 * Base of the main screen's fragments.
 */
public class NewsBaseFragment extends Fragment {
}

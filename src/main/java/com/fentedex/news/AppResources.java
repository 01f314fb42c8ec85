package com.fentedex.news;

import com.transsnet.news.more.ng.R;

/**
 * Resource tables named apart from R.
 */
public final class AppResources {
    public static final class ReadMoreTextViewAttrs {
        /** colorClickableText, showTrimExpandedText, trimCollapsedText, trimExpandedText, trimLength, trimLines, trimMode */
        public static final int[] ReadMoreTextView = R.styleable.ReadMoreTextView;
    }
}

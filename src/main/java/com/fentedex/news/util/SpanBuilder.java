package com.fentedex.news.util;

import android.text.SpannableStringBuilder;

/**
 * A reusable styled-text builder.
 */
public class SpanBuilder extends SpannableStringBuilder {
}

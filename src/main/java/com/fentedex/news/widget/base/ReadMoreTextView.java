package com.fentedex.news.widget.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import com.transsnet.news.more.ng.R;

/**
 * TextView that trims long text and appends a clickable toggle label. Only setText and
 * setTrimLength refresh the text. The other setters take effect on the next refresh.
 */
public class ReadMoreTextView extends AppCompatTextView {

    public ReadMoreTextView(Context context) {
        this(context, null);
    }

    public ReadMoreTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ReadMoreTextView);
        // The labels default to R.string.read_more and R.string.read_less.
        trimLength = a.getInt(R.styleable.ReadMoreTextView_trimLength, 240);
        int readMoreResId = a.getResourceId(R.styleable.ReadMoreTextView_trimCollapsedText, R.string.read_more);
        int readLessResId = a.getResourceId(R.styleable.ReadMoreTextView_trimExpandedText, R.string.read_less);
        collapsedText = getResources().getString(readMoreResId);
        expandedText = getResources().getString(readLessResId);
        trimLines = a.getInt(R.styleable.ReadMoreTextView_trimLines, 3);
        clickableColor = a.getColor(R.styleable.ReadMoreTextView_colorClickableText, ContextCompat.getColor(context, R.color.blue_grey));
        expandEnabled = a.getBoolean(R.styleable.ReadMoreTextView_showTrimExpandedText, true);
        trimMode = a.getInt(R.styleable.ReadMoreTextView_trimMode, 0);
        a.recycle();

        this.toggleSpan = new ToggleSpan();
    }

    private CharSequence fullText;
    private BufferType bufferType;
    private int trimLength;
    private int trimLines;
    private CharSequence collapsedText;
    private CharSequence expandedText;
    private boolean expandEnabled;
    private int clickableColor;
    private int lineEnd;
    // 0: trim by lines, 1: trim by length
    private int trimMode;
    /**
     * While true, the trimmed text is shown. The toggle flips it to show the full text.
     */
    private boolean collapsed = true;
    private ToggleSpan toggleSpan;
    private StaticLayout layout;
    private ReadMoreListener readMoreListener;
    ReadMoreCallback callback;

    @Override
    public void setText(CharSequence text, BufferType type) {
        // null is stored as an empty string, so the length checks below never see null.
        this.fullText = text == null ? "" : text;
        this.bufferType = type;
        updateText();
    }

    private void updateText() {
        // create static layout only to get each line size and text length and offset
        TextPaint textPaint = getPaint();
        int width = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        // Before the first layout there is no width: line trimming waits for onSizeChanged.
        if (width <= 0) {
            lineEnd = -1;
            super.setText(getDisplayableText(), bufferType);
            return;
        }
        // The layout is measured at the current text width. Line ends come from this layout, not
        // from the one the TextView draws.
        layout = new StaticLayout(fullText, textPaint, width, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);

        int lineCount = layout.getLineCount();
        try {
            // trimLines 0 cuts after the first line. Having fewer lines than trimLines gives -1,
            // which turns line trimming off. If getLineEnd throws, lineEnd keeps its previous
            // value.
            if (trimLines == 0) {
                lineEnd = layout.getLineEnd(0);
            } else if (trimLines > 0 && lineCount >= trimLines) {
                lineEnd = layout.getLineEnd(trimLines - 1);
            } else {
                lineEnd = -1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // update text
        super.setText(getDisplayableText(), bufferType);
        // LinkMovementMethod delivers taps to the ClickableSpan. A transparent highlight colour hides
        // the tap highlight.
        setMovementMethod(LinkMovementMethod.getInstance());
        setHighlightColor(Color.TRANSPARENT);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw && fullText != null) post(this::updateText);
    }

    private CharSequence buildTrimmedText() {
        int trimEndIndex = fullText.length();

        switch (trimMode) {
            case 0:
                // This leaves room on the last kept line for "... " (4 chars), the label and one
                // more char. Example: lineEnd 120 with a 9-char label gives 120 - 14 = 106.
                trimEndIndex = lineEnd - (collapsedText.length() + 1 + 4);
                if (trimEndIndex < 0) {
                    // we can't display trim text in trim lines, show display text by default max count
                    // set trimEndIndex to default trim length 240 + 1 to display the trim text
                    trimEndIndex = trimLength + 1;
                }
                break;
            case 1:
                trimEndIndex = trimLength + 1;
                break;
        }

        // A cut at or past the end would trim nothing, so the whole text is shown without a label.
        if (trimEndIndex >= fullText.length()) {
            return fullText;
        }

        SpannableStringBuilder ssb = new SpannableStringBuilder(fullText, 0, trimEndIndex)
                .append("... ")
                .append(collapsedText);
        return appendToggleSpan(ssb, collapsedText);
    }

    private CharSequence buildExpandedText() {
        if (expandEnabled) {
            // The expanded label is appended with no separator.
            SpannableStringBuilder ssb = new SpannableStringBuilder(fullText, 0, fullText.length()).append(expandedText);
            return appendToggleSpan(ssb, expandedText);
        } else {
            // With expanding disabled, no toggle is added, so the text cannot be collapsed again.
            return fullText;
        }
    }

    private CharSequence getDisplayableText() {
        CharSequence text = fullText;
        // Modes other than 0 and 1 show the full text unchanged.
        if (trimMode == 1) {
            if (text != null && text.length() > trimLength) {
                if (collapsed) {
                    text = buildTrimmedText();
                } else {
                    text = buildExpandedText();
                }
            }
        } else if (trimMode == 0) {
            // Line mode trims only when the layout has more lines than trimLines.
            if (text != null && lineEnd > 0) {
                if (!collapsed) {
                    text = buildExpandedText();
                } else {
                    if (layout.getLineCount() > trimLines) {
                        text = buildTrimmedText();
                    }
                }
            }
        }
        return text;
    }

    private CharSequence appendToggleSpan(SpannableStringBuilder ssb, CharSequence tag) {
        // The span covers only the trailing label, so only the label is tappable and coloured.
        ssb.setSpan(toggleSpan, ssb.length() - tag.length(), ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }

    /**
     * Set trim length and refresh the text. In trim mode 1 (by length) the text is cut after this length;
     * in trim mode 0 (by lines) it is only used when the trimmed lines cannot hold the collapsed text.
     *
     * @param trimLength trim length
     */
    public void setTrimLength(int trimLength) {
        this.trimLength = trimLength;
        updateText();
    }

    /**
     * Set text color for collapse text and expand text.
     *
     * @param color color value, not resource id.
     */
    public void setColorClickableText(int color) {
        this.clickableColor = color;
    }

    /**
     * Set collapsed text. Default is {@link R.string#read_more}
     *
     * @param collapsedText text
     */
    public void setTrimCollapsedText(CharSequence collapsedText) {
        this.collapsedText = collapsedText;
    }

    /**
     * Set expanded text. Default is {@link R.string#read_less}
     *
     * @param expandedText text
     */
    public void setTrimExpandedText(CharSequence expandedText) {
        this.expandedText = expandedText;
    }

    /**
     * Set trim mode, 0 trims by lines and 1 trims by length.
     * Default is 0.
     *
     * @param trimMode trim mode
     */
    public void setTrimMode(int trimMode) {
        this.trimMode = trimMode;
    }

    /**
     * Set trim lines. Default is 3. If lines of text is small than given value, will not doing trim.
     *
     * @param trimLines trim lines
     */
    public void setTrimLines(int trimLines) {
        this.trimLines = trimLines;
    }

    /**
     * Set listener invoked when the clickable trim text is clicked. While set, it replaces the expand/collapse toggle.
     *
     * @param readMoreListener The callback that will run
     */
    public void setOnReadMoreListener(ReadMoreListener readMoreListener) {
        this.readMoreListener = readMoreListener;
    }

    public void setCallBack(ReadMoreCallback callBack) {
        this.callback = callBack;
    }

    public interface ReadMoreCallback {
        void onExpanded();

        void onCollapsed();
    }

    public interface ReadMoreListener {
        void onReadMore();
    }

    private final class ToggleSpan extends ClickableSpan {
        @Override
        public void onClick(View widget) {
            // When a ReadMoreListener is set, it takes the tap and collapsed is not flipped.
            if (readMoreListener == null) {
                collapsed = !collapsed;
                updateText();
                if (callback != null) {
                    if (!collapsed) {
                        callback.onExpanded();
                    } else {
                        callback.onCollapsed();
                    }
                }
            } else {
                readMoreListener.onReadMore();
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // super is not called, so ClickableSpan's default underline and link colour are
            // dropped.
            ds.setColor(clickableColor);
        }
    }

}

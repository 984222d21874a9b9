/*
 * Collapses the text to three lines ending in an ellipsis the first time a measure pass finds more
 * than three lines. After that, a tap toggles between the collapsed and full text. onMeasure makes
 * the switch once, and setExpanded applies the line limit, the ellipsis and the end-side indicator
 * together.
 */
package com.zenribex.core.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.zenribex.citysnap.R;

/**
 * Displays expandable text
 */
public class ExpandableTextView  extends AppCompatTextView {
    private static final int MAX_LINES_WHEN_EXPANDABLE = 3;
    private boolean expanded = false;
    private boolean expandable = false;

    public ExpandableTextView(Context context) {
        super(context);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The expandable flag keeps this from running more than once. For example, text that wraps
        // to five lines on its first measure qualifies, while text of four or fewer lines never
        // does.
        if (!expanded && !expandable && getLineCount() > MAX_LINES_WHEN_EXPANDABLE) {
            setExpandable();
            // Measures again because the line limit just changed, so the reported height matches
            // the three-line layout.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    private void setExpandable() {
        this.expandable = true;
        // Order matters here: expandable must already be true so that setRightDrawable chooses an
        // indicator instead of 0.
        setExpanded(false);
        requestLayout();
        this.getParent().requestLayout();
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleExpanded();
            }
        });
    }

    private void setExpanded(boolean expanded) {
        this.expanded = expanded;
        if (expanded) {
            this.setMaxLines(Integer.MAX_VALUE);
            this.setEllipsize(null);
        } else {
            this.setMaxLines(MAX_LINES_WHEN_EXPANDABLE);
            this.setEllipsize(TextUtils.TruncateAt.END);
        }
        setRightDrawable();
    }

    private void setRightDrawable() {
        // A resource id of 0 clears the end drawable. Expanded text shows the down triangle and
        // collapsed text shows the right arrow.
        int drawableResId = expandable ? (expanded ? R.drawable.grey_tri_down : R.drawable.grey_arrow_right) : 0;
        setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableResId, 0);
    }

    private void toggleExpanded() {
        setExpanded(!expanded);
    }

}

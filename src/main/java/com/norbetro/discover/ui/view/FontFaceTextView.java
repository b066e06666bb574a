/*
 * Extends TextView with a chosen font face, an optional font icon on the left and its own
 * ellipsizing. TextView's ellipsize is turned off; when maxLines is set, the text is cut to that
 * many lines by whole words and "..." is appended. Text changes and setMaxLines mark the view as
 * needing truncation. The next onDraw lays out the original text with StaticLayout at the current
 * width, shortens it, and writes the result back through setText, while settingText stops that
 * write from replacing the original. Listeners are told only when the truncated state flips.
 */
package com.norbetro.discover.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.norbetro.discover.AppResources;
import com.norbetro.discover.ui.typography.FontFace;
import com.norbetro.discover.ui.typography.fonticon.FontIconDrawable;
import com.norbetro.discover.ui.typography.fonticon.Icon;
import com.norbetro.discover.ui.typography.fonticon.IconResolver;

import java.util.ArrayList;
import java.util.List;

public class FontFaceTextView extends TextView {

    private static final FontFace DEFAULT_TYPEFACE = FontFace.RobotoLight;
    private Icon icon;
    private boolean needsTruncation;
    private boolean truncated;
    /**
     * A local copy of the limit; Integer.MAX_VALUE means no limit and skips truncation.
     */
    private int maxLines = Integer.MAX_VALUE;
    /**
     * The full text from the last outside change; each truncation starts again from it.
     */
    private String originalText;
    private float lineSpacingMultiplier = 1;
    private float lineSpacingExtra = 0;
    private boolean settingText;
    private float iconScale = 1;
    private int iconPadding = 0;
    private final List<TruncationListener> listeners = new ArrayList<>();

    public FontFaceTextView(Context context) {
        super(context);
        readAttributes(null);
    }

    public FontFaceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    public FontFaceTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
    }

    /**
     * The width is the view width minus horizontal padding, so the line counts are meaningful only
     * after layout. The spacing values match TextView's through the setLineSpacing override.
     */
    private Layout createLayout(String text) {
        return new StaticLayout(text, getPaint(),
                getWidth() - getPaddingLeft() - getPaddingRight(), Layout.Alignment.ALIGN_NORMAL,
                lineSpacingMultiplier, lineSpacingExtra, false);
    }

    private void truncateText() {
        int maxLines = getMaxLines();
        String workingText = originalText;
        boolean ellipsized = false;
        if (maxLines != Integer.MAX_VALUE) {
            Layout layout = createLayout(workingText);
            int lineCount = layout.getLineCount();
            if (lineCount > maxLines) {
                // Cuts at the end of the last allowed line; with maxLines 2 that is getLineEnd(1).
                workingText = originalText.substring(0, layout.getLineEnd(maxLines - 1)).trim();
                // Drops trailing words until the text plus "..." fits. A text with no space left
                // ends the loop, and the result may still be too long.
                while (createLayout(workingText + "...").getLineCount() > maxLines) {
                    int lastSpace = workingText.lastIndexOf(' ');
                    if (lastSpace == -1) {
                        break;
                    }
                    workingText = workingText.substring(0, lastSpace);
                }
                workingText = workingText + "...";
                ellipsized = true;
            }
        }
        if (!workingText.equals(getText())) {
            // The flag makes onTextChanged ignore this write; the finally block clears it even if
            // setText throws.
            settingText = true;
            try {
                setText(workingText);
            } finally {
                settingText = false;
            }
        }
        needsTruncation = false;
        // Listeners hear only changes of state, not every truncation pass.
        if (ellipsized != truncated) {
            truncated = ellipsized;
            for (TruncationListener listener : listeners) {
                listener.onTruncationChanged(ellipsized);
            }
        }
    }

    protected void readAttributes(AttributeSet attrs) {
        FontFace typeFace = DEFAULT_TYPEFACE;
        String iconName = null;
        int drawablePadding = 0;
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, AppResources.AppStyleables.FontFace);
            TypedArray androidSystemAttrs = getContext().obtainStyledAttributes(attrs, new int[] {
                    android.R.attr.drawablePadding
            });
            TypedArray androidSystemTypedArray = getContext().obtainStyledAttributes(attrs, new int[]{android.R.attr.maxLines});

            // A missing maxLines attribute gives Integer.MAX_VALUE, which means no truncation.
            setMaxLines(androidSystemTypedArray.getInt(0, Integer.MAX_VALUE));

            String fontName = typedArray.getString(0);
            iconName = typedArray.getString(1);
            // Padding and scale are set before setIcon below, so the first icon drawable is built
            // with them.
            iconPadding = androidSystemAttrs.hasValue(0) ?
                    androidSystemAttrs.getDimensionPixelOffset(0, 0) : drawablePadding;
            iconScale = typedArray.hasValue(2) ? typedArray.getFloat(2, 1) : 1;

            typeFace = fontName != null ? FontFace.valueOf(fontName) : typeFace;

            if (iconName != null) setIcon(IconResolver.fromName(iconName));

            typedArray.recycle();
            androidSystemAttrs.recycle();
            androidSystemTypedArray.recycle();
        }

        // This runs even when attrs is null, so the default face is always applied.
        setTypeface(typeFace.getTypeface());
    }

    /**
     * Sizes the icon to the text size times iconScale and colors it with the text color at the
     * time of the call. A padding of 0 becomes 10% of the icon size: text of 40 px at scale 1
     * gives a 40 px icon with 4 px padding. A null icon removes the drawable.
     */
    public void setIconWithPadding(Icon icon, int padding) {
        this.icon = icon;
        iconPadding = padding;
        FontIconDrawable iconDrawable;

        if (icon != null) {
            iconDrawable = new FontIconDrawable(getContext());
            int textSize = (int) (getTextSize() * iconScale);
            iconDrawable.setIntrinsicWidth(textSize);
            iconDrawable.setIntrinsicHeight(textSize);
            iconDrawable.setIcon(icon);
            iconDrawable.setIconColor(getCurrentTextColor());
            setCompoundDrawablePadding(padding == 0 ? (int) (textSize * 0.1) : padding);
        } else {
            iconDrawable = null;
            setCompoundDrawablePadding(0);
        }

        setCompoundDrawablesWithIntrinsicBounds(iconDrawable, null, null, null);

        invalidate();
    }

    @Override
    public int getMaxLines() {
        return maxLines;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (needsTruncation) {
            // Calls the superclass directly, because this class's own setEllipsize does nothing;
            // it turns off TextView's ellipsizing before the manual cut.
            super.setEllipsize(null);
            truncateText();
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Only outside changes update the original text; writes from truncateText are skipped.
        if (!settingText) {
            originalText = text.toString();
            needsTruncation = true;
        }
    }

    /**
     * Ellipsize does not work with this class, we apply the ellipsize manually
     * @param ellipsize How to ellipsize
     */
    @Override
    public void setEllipsize(TextUtils.TruncateAt ellipsize) {
        // this does not work with this class, ellipsize is done manually
    }

    public void setFont(String typefaceName) {
        setTypeface(FontFace.valueOf(typefaceName).getTypeface());
    }

    public void setIcon(Icon icon) {
        setIconWithPadding(icon, iconPadding);
    }

    public void setIconTextScale(float scale) {
        iconScale = scale;
        // Rebuilds the current icon at the new scale.
        setIcon(icon);
    }

    @Override
    public void setLineSpacing(float add, float mult) {
        // Kept so that createLayout measures lines with the same spacing TextView uses.
        lineSpacingExtra = add;
        lineSpacingMultiplier = mult;
        super.setLineSpacing(add, mult);
    }

    @Override
    public void setMaxLines(int maxLines) {
        super.setMaxLines(maxLines);
        this.maxLines = maxLines;
        // The next onDraw recuts the text for the new limit.
        needsTruncation = true;
    }

    public interface TruncationListener {
        void onTruncationChanged(boolean isTruncated);
    }
}

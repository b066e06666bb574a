/*
 * Renders a font glyph as text. An icon, given directly or by name through the XML attribute, sets
 * the view's text and typeface, and the view restarts a rotation animation when the icon spins.
 */
package com.norbetro.discover.ui.typography.fonticon;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.norbetro.discover.R;
import com.norbetro.discover.StyleableResources.AppStyleables;

public class FontIconView extends TextView {

    public FontIconView(Context context) {
        super(context);
        applyAttributes(null);
    }

    public FontIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
    }

    public FontIconView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyAttributes(attrs);
    }

    public FontIconView(Context context, Icon icon) {
        super(context);
        setIcon(icon);
    }

    public void startSpinning() {
        Animation a = AnimationUtils.loadAnimation(getContext(), R.anim.font_icon_rotate);
        startAnimation(a);
    }

    /**
     * Reads the first styled attribute as the icon name, resolves it through IconResolver, then
     * recycles the TypedArray.
     */
    protected void applyAttributes(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, AppStyleables.icon);
        String name = a.getString(0);
        setIcon(name);
        a.recycle();
    }

    public void stopSpinning() {
        clearAnimation();
    }

    public void setIcon(Icon icon) {
        setText(icon.getIconText());
        // In the layout editor only the text is set; the asset typeface is not loaded.
        if (!isInEditMode()) {
            setTypeface(icon.getTypeface().getTypeface());
        }

        // Clears any running rotation first, so switching from a spinning icon to a static one
        // stops it.
        stopSpinning();
        if (icon.isSpinning()) {
            startSpinning();
        }
    }

    public void setIcon(String name) {
        setIcon(IconResolver.fromName(name));
    }

}

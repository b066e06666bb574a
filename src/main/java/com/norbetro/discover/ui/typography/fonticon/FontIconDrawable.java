/*
 * Draws a single glyph from an icon font as a Drawable. Each setter changes the icon, colour,
 * padding, round fill or rotation and invalidates, so the host redraws. draw paints the fill oval
 * over the bounds, then sizes the text to the smaller side minus padding on both edges. It centres
 * the glyph's measured box and draws it rotated about the centre. Alpha and the colour filter act
 * on the icon paint only, so the fill keeps its own colour.
 */
package com.norbetro.discover.ui.typography.fonticon;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * Drawable showing one font icon centred in its bounds, inset by the icon padding, over an
 * optional round fill. The rotation property lets an animator spin the icon.
 */
public class FontIconDrawable extends Drawable {
    private Icon icon;
    private int iconPadding;
    /**
     * -1 means no intrinsic size, so the host's bounds decide the size until setIntrinsicWidth or
     * setIntrinsicHeight is called.
     */
    private int intrinsicWidth = -1;
    private int intrinsicHeight = -1;
    private float rotation;
    private final Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public FontIconDrawable(Context context) {
        iconPaint.setStyle(Paint.Style.FILL);
        iconPaint.setColor(Color.BLACK);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.TRANSPARENT);
    }

    public void setIcon(Icon icon) {
        this.icon = icon;
        if (icon != null) {
            // The paint takes the icon's typeface so the glyph characters render in the icon font.
            // A null icon leaves the previous typeface in place, and draw then skips the glyph.
            iconPaint.setTypeface(icon.getTypeface().getTypeface());
        }
        invalidateSelf();
    }

    public void setIcon(Icon icon, int iconPadding) {
        // Padding is set before setIcon so the one invalidate inside it covers both changes.
        this.iconPadding = iconPadding;
        setIcon(icon);
    }

    public void setIconColor(int color) {
        iconPaint.setColor(color);
        invalidateSelf();
    }

    public void setFillColor(int color) {
        fillPaint.setColor(color);
        invalidateSelf();
    }

    public void setIconPadding(int iconPadding) {
        this.iconPadding = iconPadding;
        invalidateSelf();
    }

    public void setIntrinsicWidth(int width) {
        // Unlike the other setters, this one and setIntrinsicHeight do not invalidate.
        intrinsicWidth = width;
    }

    public void setIntrinsicHeight(int height) {
        intrinsicHeight = height;
    }

    /**
     * Degrees the icon is turned about the centre; set by ObjectAnimator through "rotation".
     */
    public void setRotation(float rotation) {
        this.rotation = rotation;
        invalidateSelf();
    }

    public float getRotation() {
        return rotation;
    }

    @Override
    public int getIntrinsicWidth() {
        return intrinsicWidth;
    }

    @Override
    public int getIntrinsicHeight() {
        return intrinsicHeight;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // A fully transparent fill is skipped. The oval fills the whole bounds, so non-square
        // bounds give an ellipse.
        if (fillPaint.getColor() != Color.TRANSPARENT) {
            canvas.drawOval(new RectF(bounds), fillPaint);
        }
        if (icon == null) {
            return;
        }
        char[] chars = icon.getChars();
        // E.g. 48×40 bounds with padding 4 give a text size of 32 px. Padding of half the smaller
        // side or more gives 0 or less, and then nothing is drawn.
        int size = Math.min(bounds.width(), bounds.height()) - 2 * iconPadding;
        if (size <= 0) {
            return;
        }
        iconPaint.setTextSize(size);
        Rect textBounds = new Rect();
        iconPaint.getTextBounds(chars, 0, chars.length, textBounds);
        // The glyph box is centred on the bounds' centre, whatever the glyph's own offsets.
        float x = bounds.exactCenterX() - textBounds.exactCenterX();
        float y = bounds.exactCenterY() - textBounds.exactCenterY();
        // The rotation applies only between save and restore, so the fill drawn above stays
        // upright and later drawing on the canvas is unaffected.
        canvas.save();
        canvas.rotate(rotation, bounds.exactCenterX(), bounds.exactCenterY());
        canvas.drawText(chars, 0, chars.length, x, y, iconPaint);
        canvas.restore();
    }

    @Override
    public void setAlpha(int alpha) {
        iconPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        iconPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // TRANSLUCENT because the glyph's edges are anti-aliased and the area around it is left
        // clear.
        return PixelFormat.TRANSLUCENT;
    }
}

/*
 * Draws a placeholder tile: a background that fills the canvas or forms a circle, with one font
 * icon centred on it. The defaults are dark grey, the music icon and a mid grey.
 */
package com.norbetro.discover.ui.drawee;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.norbetro.discover.ui.typography.fonticon.Icon;
import com.norbetro.discover.ui.typography.fonticon.iconsets.FontAwesomeIcons;

public class PlaceholderArtDrawable extends Drawable {
  private int backgroundColor;
  private int iconColor;
  private Icon icon;
  private Paint backgroundPaint;
  private Paint iconPaint;
  private float iconScale = 1f;
  private boolean circular;

  public PlaceholderArtDrawable() {
    this(Color.rgb(0x33, 0x33, 0x33), FontAwesomeIcons.fa_music, Color.rgb(0x99, 0x99, 0x99), false);
  }

  public PlaceholderArtDrawable(int backgroundColor, Icon icon, int iconColor, boolean circular) {
    this.backgroundColor = backgroundColor;
    this.icon = icon;
    this.iconColor = iconColor;
    this.iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    this.iconPaint.setStyle(Paint.Style.FILL);
    this.iconPaint.setStrokeWidth(0);
    this.backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    this.backgroundPaint.setStyle(Paint.Style.FILL);
    this.backgroundPaint.setStrokeWidth(0);
    backgroundPaint.setColor(backgroundColor);
    this.circular = circular;
  }

  /**
   * Only stores the factor; it shows on the next draw, since nothing is invalidated here.
   */
  public void setScale(float iconScale) {
    this.iconScale = iconScale;
  }

  @Override
  public void draw(Canvas canvas) {
    Rect bounds = getBounds();
    int width = bounds.width();
    int height = bounds.height();
    // Positions come from the bounds' width and height but are measured from the canvas origin,
    // not bounds.left/top. Circular mode uses height/2 as the radius, so on 200x100 bounds the
    // circle is 100 across, centred at (100,50).
    if (!circular) {
      canvas.drawColor(backgroundColor);
    } else {
      canvas.drawCircle(width / 2f, height / 2f, height / 2f, backgroundPaint);
    }
    iconPaint.setColor(iconColor);
    // Text size is a fifth of the shorter side times iconScale: 200x100 bounds at scale 1 give 20
    // px.
    iconPaint.setTextSize(Math.min(width, height) / 5f * iconScale);
    iconPaint.setTypeface(icon.getTypeface().getTypeface());
    Rect textBounds = new Rect();
    iconPaint.getTextBounds(icon.getChars(), 0, icon.getChars().length, textBounds);
    // x centres the measured glyph width. The baseline sits half the glyph height below the
    // middle, which centres a glyph that rests on the baseline.
    canvas.drawText(icon.getChars(), 0, icon.getChars().length, width / 2f - (textBounds.width() / 2f), textBounds.height() / 2f + height / 2f, iconPaint);
  }

  /**
   * Alpha is ignored, so setAlpha has no effect; colour filters still reach both paints.
   */
  @Override
  public void setAlpha(int i) {
    // no-op
  }

  @Override
  public void setColorFilter(ColorFilter colorFilter) {
    backgroundPaint.setColorFilter(colorFilter);
    iconPaint.setColorFilter(colorFilter);
  }

  @Override
  public int getOpacity() {
    return PixelFormat.OPAQUE;
  }
}

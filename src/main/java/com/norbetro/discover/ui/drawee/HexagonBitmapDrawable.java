/*
 * Draws its bitmap in grayscale, clipped to a hexagon with rounded corners and outlined by a
 * stroke. Each draw first refreshes transform and bounds, taking them from the q callback when one
 * is set and otherwise using identity and the drawable's own bounds. It then rebuilds the path
 * only when bounds changed, and resets the shader only when the bitmap or transform changed; the
 * dirty flags and last* copies carry that state between draws. That order matters because the path
 * is built from bounds and the shader matrix from transform.
 */
package com.norbetro.discover.ui.drawee;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.CornerPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.Nullable;

import com.facebook.drawee.d.d_2;
import com.facebook.drawee.d.p;
import com.facebook.drawee.d.q;
import com.norbetro.discover.util.MiscUtils;

import java.lang.ref.WeakReference;

public class HexagonBitmapDrawable extends BitmapDrawable implements p {
	@Nullable
	private q transformCallback;
	RectF bounds = new RectF();
	final RectF lastBounds = new RectF();
	final Matrix transform = new Matrix();
	final Matrix inverseTransform = new Matrix();
	final Matrix lastTransform = new Matrix();
	private float borderWidth = MiscUtils.dpToPixels(2);
	private int borderColor = Color.TRANSPARENT;

	private final Path path = new Path();
	private boolean pathDirty = true;

	private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private boolean shaderDirty = true;

	private WeakReference<Bitmap> cachedBitmap;

	public HexagonBitmapDrawable(final Resources resources, final Bitmap bitmap) {
		super(resources, bitmap);
		borderPaint.setStyle(Paint.Style.STROKE);

		// Rounds every hexagon corner by 6 dp on both the fill and the stroke, so the outline
		// follows the filled shape.
		final CornerPathEffect pathEffect = new CornerPathEffect(MiscUtils.dpToPixels(6));
		fillPaint.setPathEffect(pathEffect);
		borderPaint.setPathEffect(pathEffect);

		final ColorMatrix grayscaleImage = new ColorMatrix();
		grayscaleImage.setSaturation(0);
		// Saturation 0 renders the bitmap in grayscale; calling setColorFilter replaces this
		// filter.
		fillPaint.setColorFilter(new ColorMatrixColorFilter(grayscaleImage));
	}

	public static HexagonBitmapDrawable create(Resources resources, BitmapDrawable drawable) {
		return new HexagonBitmapDrawable(resources, drawable.getBitmap());
	}

	private void updateTransform() {
		if (transformCallback != null) {
			transformCallback.a(transform);
			transformCallback.a(bounds);
		} else {
			transform.reset();
			bounds.set(getBounds());
		}
		if (!transform.equals(lastTransform)) {
			shaderDirty = true;
			// A transform that cannot be inverted is replaced by identity, and identity is what
			// then gets stored in lastTransform.
			if (!transform.invert(inverseTransform)) {
				inverseTransform.reset();
				transform.reset();
			}
			lastTransform.set(transform);
		}
		if (!bounds.equals(lastBounds)) {
			pathDirty = true;
			lastBounds.set(bounds);
		}
	}

	private void updatePath() {
		if (pathDirty) {
			path.reset();
			// Insetting by half the stroke width keeps the border stroke inside bounds. Example:
			// 100x100 bounds with a 4 px border become 2..98, with centre (50,50), height 96 and
			// partialHeight 48. That gives vertices (98,50), (98,74), (50,98), (2,74), (2,26),
			// (50,2) and (98,26), a hexagon with points at top and bottom.
			bounds.inset(borderWidth / 2, borderWidth / 2);

			float centerX = bounds.centerX();
			float centerY = bounds.centerY();
			float height = bounds.height();
			float partialHeight = height / 2;

			path.moveTo(bounds.right, centerY);
			path.lineTo(bounds.right, centerY + partialHeight / 2);
			path.lineTo(bounds.right - bounds.width() / 2, centerY + partialHeight);
			path.lineTo(bounds.right - bounds.width(), centerY + partialHeight / 2);
			path.lineTo(bounds.right - bounds.width(), centerY - partialHeight / 2);
			path.lineTo(bounds.right - bounds.width() / 2, centerY - partialHeight);
			path.lineTo(bounds.right, centerY - partialHeight / 2);
			path.close();

			// Undoes the inset so bounds again equals lastBounds for the next comparison.
			bounds.inset(-borderWidth / 2, -borderWidth / 2);
			path.setFillType(Path.FillType.WINDING);
			pathDirty = false;
		}
	}

	private void updateShader() {
		Bitmap bitmap = getBitmap();
		// The weak reference only records which bitmap the shader was built from, so a new
		// BitmapShader is made whenever getBitmap() returns a different object. The first draw
		// always builds one, which keeps getShader() below non-null.
		if (cachedBitmap == null || cachedBitmap.get() != bitmap) {
			cachedBitmap = new WeakReference<>(bitmap);
			fillPaint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
			shaderDirty = true;
		}

		if (shaderDirty) {
			fillPaint.getShader().setLocalMatrix(transform);
			shaderDirty = false;
		}
	}

	@Override
	public void a(@Nullable q transformCallback) {
		this.transformCallback = transformCallback;
	}

	@Override
	public void draw(Canvas canvas) {
		updateTransform();
		updatePath();
		updateShader();

		// Draw
		int saveCount = canvas.save();
		// The shader's local matrix is transform while the canvas is concatenated with
		// inverseTransform. For the bitmap's pixels the two cancel, while the hexagon path is
		// mapped by the inverse.
		canvas.concat(inverseTransform);
		canvas.drawPath(path, fillPaint);

		// Draw border
		if (borderWidth != 0) {
			borderPaint.setStrokeWidth(borderWidth);
			// The border colour is computed by d_2.a from borderColor and the fill paint's current
			// alpha.
			borderPaint.setColor(d_2.a(borderColor, fillPaint.getAlpha()));
			canvas.drawPath(path, borderPaint);
		}

		canvas.restoreToCount(saveCount);
	}

	@Override
	public void setAlpha(int alpha) {
		int oldAlpha = fillPaint.getAlpha();
		// Invalidates only when the alpha actually changes.
		if (alpha != oldAlpha) {
			fillPaint.setAlpha(alpha);
			invalidateSelf();
		}
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		fillPaint.setColorFilter(cf);
		invalidateSelf();
	}
}

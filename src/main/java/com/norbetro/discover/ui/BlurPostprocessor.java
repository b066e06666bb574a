/*
 * Produces a blurred, darkened copy of a source bitmap. The source is first drawn into a smaller
 * working bitmap and blurred there with RenderScript's intrinsic blur. The result is then drawn
 * back up to full size in a second bitmap and covered with a translucent overlay colour. Radius,
 * downsample and overlay colour are fixed at construction and also make up the string returned by
 * b().
 */
package com.norbetro.discover.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.Element;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.ScriptIntrinsicBlur;

import com.facebook.c.a.c_2;
import com.facebook.c.a.f_2;
import com.facebook.d.i.a_2;
import com.facebook.imagepipeline.b.e_2;

public class BlurPostprocessor extends com.facebook.imagepipeline.k.a_2 {
	private int radius;
	private float downsample;
	private int overlayColor;
	private Context context;
	private Paint paint = new Paint();

	private static float defaultDownsample = 0.2f;
	private static int defaultRadius = 25;
	/**
	 * The default overlay is black at alpha 100 of 255, so the final drawColor darkens the blurred
	 * image by about 39 percent.
	 */
	private static int defaultOverlayColor = Color.argb(100, 0, 0, 0);

	public BlurPostprocessor(Context context) {
		this(context, defaultRadius, defaultDownsample, defaultOverlayColor);
	}

	public BlurPostprocessor(Context context, int radius, float downsample, int overlayColor) {
		paint.setFilterBitmap(true);
		paint.setAntiAlias(true);
		this.context = context;
		this.radius = radius;
		this.downsample = downsample;
		this.overlayColor = overlayColor;
	}

	@Override
	public a_2<Bitmap> a(Bitmap sourceBitmap, e_2 bitmapFactory) {

		// For example, downsample 0.2 gives a scaleFactor of 5, so a 1000x600 source yields a
		// 200x120 working bitmap. downsample must stay in (0, 1]; above 1 the cast gives 0 and the
		// integer divisions below throw ArithmeticException.
		int scaleFactor = (int) (1f / downsample);

		a_2<Bitmap> workingRef = bitmapFactory.a(sourceBitmap.getWidth() / scaleFactor, sourceBitmap.getHeight() / scaleFactor);

		a_2<Bitmap> destRef = bitmapFactory.a(sourceBitmap.getWidth(), sourceBitmap.getHeight());

		try {
			Bitmap workingBitmap = workingRef.a();
			Canvas workingCanvas = new Canvas(workingRef.a());

			workingCanvas.drawBitmap(sourceBitmap, new Rect(0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight()),
					new RectF(0, 0, workingBitmap.getWidth(), workingBitmap.getHeight()), paint);
			RenderScript rs = RenderScript.create(context);
			// overlayAlloc wraps workingBitmap and is the blur's input. blurInput is an empty
			// allocation of the same type that forEach writes into, and copyTo then writes the
			// blurred pixels back into workingBitmap.
			Allocation overlayAlloc = Allocation.createFromBitmap(rs, workingBitmap, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
			Allocation blurInput = Allocation.createTyped(rs, overlayAlloc.getType());

			// setRadius accepts only values above 0 and at most 25, so the default is the largest
			// allowed. Because the blur runs on the reduced bitmap, its reach grows by scaleFactor
			// after upscaling: radius 25 at factor 5 spreads over roughly 125 source pixels.
			ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
			blur.setInput(overlayAlloc);
			blur.setRadius(radius);
			blur.forEach(blurInput);
			blurInput.copyTo(workingBitmap);
			blur.destroy();
			blurInput.destroy();
			overlayAlloc.destroy();
			// A new RenderScript context and its allocations are created and destroyed on every
			// call, before the full-size drawing starts.
			rs.destroy();

			Bitmap retBitmap = destRef.a();
			Canvas canvas = new Canvas(retBitmap);
			canvas.drawBitmap(workingBitmap, new Rect(0, 0, workingBitmap.getWidth(), workingBitmap.getHeight()),
					new RectF(0, 0, retBitmap.getWidth(), retBitmap.getHeight()), paint);
			canvas.drawColor(overlayColor);

			return a_2.b(destRef);
		} finally {
			a_2.c(workingRef);
			a_2.c(destRef);
		}
	}

	@Override
	public String a() {
		return this.getClass().getSimpleName();
	}

	@Override
	public c_2 b() {
		// Radius, downsample and overlay colour go into this key.
		return new f_2("radius=" + radius + ",downsample=" + downsample + ",overlayColor=" + overlayColor);
	}
}

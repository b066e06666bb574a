/*
 * Builds a layered drawable for an image view: an optional background, a placeholder slot holding
 * scaleDrawable, an optional failure layer and an image layer. All of these sit in fadeDrawable
 * inside rootDrawable, which a() hands out. Every override except a() and a(Drawable) does its
 * layer work between fadeDrawable.a() and fadeDrawable.b(). b() puts scaleDrawable and the layers
 * back to their initial state.
 */
package com.norbetro.discover.ui.drawee;

import android.content.res.Resources;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;

import com.facebook.drawee.d.e_2;
import com.facebook.drawee.d.m;
import com.facebook.drawee.d.n;
import com.facebook.drawee.d.o;

public class PlaceholderDrawable implements com.facebook.drawee.g.c_2 {
	private final Drawable placeholderDrawable = new ColorDrawable(0);
	private final Drawable emptyDrawable = new ColorDrawable(0);
	private final com.facebook.drawee.e.a_2.a_3 rootDrawable;
	private final e_2 fadeDrawable;
	private final o scaleDrawable;
	private final int placeholderIndex;
	private final int failureIndex;
	private final int imageIndex;
	private final Resources resources;

	public PlaceholderDrawable(Resources resources, @Nullable Drawable placeholder, @Nullable Drawable failure) {
		this.resources = resources;

		// Layer indices depend on which optional drawables exist. With both placeholder and
		// failure, background is 0, placeholder 1, failure 2 and image 3, giving four layers. With
		// neither, placeholder is 0 and image 1, giving two layers, and backgroundIndex and
		// failureIndex stay -1.
		int backgroundIndex = placeholder != null ? 0 : -1;
		placeholderIndex = backgroundIndex >= 0 ? 1 : 0;
		this.scaleDrawable = new o(placeholderDrawable);
		// This local shadows the placeholderDrawable field. The field is the transparent
		// ColorDrawable inside scaleDrawable. The local is scaleDrawable wrapped in an m with
		// n.a_2.CENTER_CROP, and it is what goes into the layer array.
		Drawable placeholderDrawable = wrapWithScaleType(this.scaleDrawable, n.a_2.CENTER_CROP);
		int i = placeholderIndex + 1;
		failureIndex = failure == null ? -1 : i;
		if (failureIndex >= 0) i++;

		imageIndex = i++;
		Drawable[] layer = new Drawable[i];
		if (backgroundIndex >= 0) layer[backgroundIndex] = placeholder;
		if (placeholderIndex >= 0) layer[placeholderIndex] = placeholderDrawable;
		if (failureIndex >= 0) layer[failureIndex] = failure;
		if (imageIndex >= 0) layer[imageIndex] = emptyDrawable;

		fadeDrawable = new e_2(layer);
		fadeDrawable.b(150);
		rootDrawable = new com.facebook.drawee.e.a_2.a_3(fadeDrawable);
		rootDrawable.mutate();
	}

	private static Drawable wrapWithScaleType(Drawable drawable, @Nullable n.a_2 scaleType) {
		return wrapWithScaleTypeAndFocus(drawable, scaleType, (PointF) null);
	}

	private static Drawable wrapWithScaleTypeAndFocus(Drawable drawable, @Nullable n.a_2 scaleType, @Nullable PointF focus) {
		if (scaleType != null) {
			drawable = new m(drawable, scaleType);
			if (focus != null) {
				((m) drawable).a(focus);
			}
		}
		return drawable;
	}

	private void showLayer(int index) {
		// Negative indices mark absent layers, so show and hide calls for them do nothing.
		if (index >= 0) {
			fadeDrawable.c(index);
		}
	}

	private void hideLayer(int index) {
		if (index >= 0) {
			fadeDrawable.d(index);
		}
	}

	private void resetScaleDrawable() {
		if (this.scaleDrawable != null) {
			this.scaleDrawable.c(placeholderDrawable);
		}
	}

	private void resetFade() {
		if (this.fadeDrawable != null) {
			this.fadeDrawable.a();
			this.fadeDrawable.c();
			this.hidePlaceholder();
			this.fadeDrawable.d();
			this.fadeDrawable.b();
		}
	}

	private void hidePlaceholder() {
		this.hideLayer(this.placeholderIndex);
	}

	@Override
	public Drawable a() {
		return rootDrawable;
	}

	@Override
	public void a(float progress, boolean immediate) {
		fadeDrawable.a();
		if (immediate) {
			fadeDrawable.d();
		}
		fadeDrawable.b();
	}

	@Override
	public void a(Drawable drawable) {
		if (drawable == null) {
			// Substituting emptyDrawable keeps the image layer from ever holding null.
			drawable = emptyDrawable;
		}
		fadeDrawable.a(imageIndex, drawable);
	}

	@Override
	public void a(Drawable drawable, float progress, boolean immediate) {
		// Only BitmapDrawable results are used; any other drawable is ignored. The bitmap is
		// rewrapped as a HexagonBitmapDrawable and placed in scaleDrawable, so it appears in the
		// placeholder slot rather than the image layer.
		if (drawable instanceof BitmapDrawable) {
			HexagonBitmapDrawable hexagonBitmapDrawable = HexagonBitmapDrawable.create(resources, (BitmapDrawable) drawable);
			hexagonBitmapDrawable.mutate();
			scaleDrawable.c(hexagonBitmapDrawable);
			fadeDrawable.a();
			hidePlaceholder();
			showLayer(placeholderIndex);
			// When immediate is true, fadeDrawable.d() is also called before b(), as in a(float,
			// boolean).
			if (immediate) fadeDrawable.d();
			fadeDrawable.b();
		}
	}

	@Override
	public void a(Throwable throwable) {
		fadeDrawable.a();
		hidePlaceholder();
		showLayer(failureIndex);
		fadeDrawable.b();
	}

	@Override
	public void b() {
		// Puts the transparent placeholderDrawable back into scaleDrawable before resetting the
		// layers, dropping any hexagon set earlier.
		resetScaleDrawable();
		resetFade();
	}

	@Override
	public void b(Throwable throwable) {
		// Hides the placeholder slot without showing the failure layer, unlike a(Throwable).
		fadeDrawable.a();
		hidePlaceholder();
		fadeDrawable.b();
	}
}

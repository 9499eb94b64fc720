/*
 * Crops by painting a circle, filled with a clamped BitmapShader of the source, onto a new square
 * ARGB_8888 bitmap.
 */
package com.drarovo.free.util;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

/**
 * Crops profile pictures to a circle.
 */
public class ImageHelper {

	/**
	 * Returns a round-cropped copy of the bitmap, the circle's diameter being its shorter side.
	 * The int is the callers' border width (they pass 0).
	 */
	public Bitmap getRoundedShape1(Bitmap source, int border) {
		int size = Math.min(source.getWidth(), source.getHeight());
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// The shader is not offset, so the circle shows the source's top-left square. For example,
		// a 200 x 100 bitmap gives a 100 x 100 result cut from its left half, with radius 50 minus
		// the border.
		paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		float radius = size / 2f;
		new Canvas(output).drawCircle(radius, radius, radius - border, paint);
		return output;
	}
}

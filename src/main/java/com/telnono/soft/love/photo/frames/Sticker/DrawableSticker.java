/*
 * A drawable fixed at its intrinsic size at the origin and placed on a StickerView by one matrix
 * that both draw and getBounds apply, so moving, flipping or scaling a sticker only edits that
 * matrix.
 */
package com.telnono.soft.love.photo.frames.Sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class DrawableSticker
{
	private final Drawable drawable;
	private final Matrix matrix = new Matrix();

	public DrawableSticker(Drawable drawable)
	{
		this.drawable = drawable;
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
	}

	public Matrix getMatrix()
	{
		return matrix;
	}

	public RectF getBounds()
	{
		RectF bounds = new RectF(drawable.getBounds());
		// mapRect gives the axis-aligned box of the mapped corners, so the box stays ordered after
		// a flip.
		matrix.mapRect(bounds);
		return bounds;
	}

	void draw(Canvas canvas)
	{
		canvas.save();
		canvas.concat(matrix);
		drawable.draw(canvas);
		canvas.restore();
	}
}

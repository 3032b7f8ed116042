/*
 * A photo plus the matrix that places it on a DraggableImageView; contains tests a view point
 * against the axis-aligned box that the matrix maps the bitmap onto.
 */
package com.telnono.soft.love.photo.frames.dragView;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;

public class DraggableBitmap
{
	final Bitmap bitmap;
	final Matrix matrix = new Matrix();

	public DraggableBitmap(Bitmap bitmap)
	{
		this.bitmap = bitmap;
	}

	boolean contains(float x, float y)
	{
		RectF bounds = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
		matrix.mapRect(bounds);
		return bounds.contains(x, y);
	}
}

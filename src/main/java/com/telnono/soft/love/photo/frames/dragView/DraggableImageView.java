/*
 * An ImageView that draws photos over its own image and lets fingers drag and pinch the one
 * touched. Adding or replacing a photo fits it, centred, into the view and makes it active. A
 * touch-down picks the topmost photo under the finger and calls BackChangerActivity.showInvisible.
 * Later events use the centroid and total spread of the fingers still down, kept in lastX, lastY
 * and lastSpread from one event to the next. The final UP or a CANCEL calls showvisible.
 */
package com.telnono.soft.love.photo.frames.dragView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.telnono.soft.love.photo.frames.BackChangerActivity;

import java.util.ArrayList;
import java.util.List;

public class DraggableImageView extends ImageView
{
	private final List<DraggableBitmap> overlays = new ArrayList<DraggableBitmap>();
	/**
	 * The photo that moves get applied to; it is set by adding, by replacing, or by a touch-down
	 * that hits a photo.
	 */
	private DraggableBitmap active;
	/**
	 * Finger centroid and total spread from the previous event of the gesture, which each move is
	 * compared against.
	 */
	private float lastX, lastY, lastSpread;

	public DraggableImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public int addOverlayBitmap(DraggableBitmap bitmap)
	{
		overlays.add(bitmap);
		// The new photo sits at the end of the list, so its index is size - 1.
		replaceOverlayBitmap(bitmap, overlays.size() - 1);
		return overlays.size() - 1;
	}

	public void replaceOverlayBitmap(DraggableBitmap bitmap, int id)
	{
		RectF source = new RectF(0, 0, bitmap.bitmap.getWidth(), bitmap.bitmap.getHeight());
		// Fits the whole bitmap, centred, into the view: a 100×10 bitmap in a 400×300 view scales
		// by min(4, 30) = 4 to 400×40 and sits at y 130..170. Before layout the view's size is 0,
		// which scales the photo to nothing.
		bitmap.matrix.setRectToRect(source, new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
		// id must already be a valid index, because ArrayList.set throws otherwise.
		overlays.set(id, bitmap);
		active = bitmap;
		invalidate();
	}

	public int ActiveBitmap()
	{
		// Any active photo gives 0, not its index; none gives -1.
		return active == null ? -1 : 0;
	}

	public void deleteActiveBitmap()
	{
		// With nothing active, remove finds no element, because the list never holds null, so
		// nothing changes.
		overlays.remove(active);
		setActiveBitmap();
	}

	public void setActiveBitmap()
	{
		active = null;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		// Drawn in list order after the view's own image, so photos added later lie on top.
		for (DraggableBitmap overlay : overlays)
		{
			canvas.drawBitmap(overlay.bitmap, overlay.matrix, null);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN)
		{
			active = null;
			// Every photo under the finger is tested and the last one wins, which is the topmost
			// drawn.
			for (DraggableBitmap overlay : overlays)
			{
				if (overlay.contains(event.getX(), event.getY()))
				{
					active = overlay;
				}
			}
			invalidate();
			if (active == null)
			{
				// Refusing the down lets the parent offer it to the views below, and this view
				// then sees no more of that gesture.
				return false;
			}
			BackChangerActivity.showInvisible(getContext());
		}
		// the fingers that stay down: their centre drags the photo, their spread from it zooms the photo
		int lifted = action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
		int count = 0;
		float x = 0, y = 0, spread = 0;
		// On ACTION_POINTER_UP the lifting finger is still in the event. Leaving it out already
		// here makes this event's centroid the one the next move compares with, so the photo does
		// not jump.
		for (int i = 0; i < event.getPointerCount(); i++)
		{
			if (i != lifted)
			{
				x += event.getX(i);
				y += event.getY(i);
				count++;
			}
		}
		// Fingers at (90, 200) and (110, 200) give a centroid of (100, 200) and a spread of 10 +
		// 10 = 20.
		x /= count;
		y /= count;
		for (int i = 0; i < event.getPointerCount(); i++)
		{
			if (i != lifted)
			{
				spread += Math.hypot(event.getX(i) - x, event.getY(i) - y);
			}
		}
		// Only moves change the matrix; down, pointer-down and pointer-up events just reset the
		// baseline, so a change in the number of fingers causes no jump.
		if (action == MotionEvent.ACTION_MOVE)
		{
			active.matrix.postTranslate(x - lastX, y - lastY);
			// A single finger has spread 0, so a pinch starts only on the event after a second
			// finger lands; a spread growing from 20 to 80 then scales by 4 about the centroid.
			if (count > 1 && lastSpread > 0)
			{
				active.matrix.postScale(spread / lastSpread, spread / lastSpread, x, y);
			}
			invalidate();
		}
		else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
		{
			BackChangerActivity.showvisible(getContext());
		}
		lastX = x;
		lastY = y;
		lastSpread = spread;
		return true;
	}
}

/*
 * Scales the selected sticker about its centre while a finger drags its icon: each move multiplies
 * the size by the finger's new distance from the centre divided by the previous distance.
 */
package com.telnono.soft.love.photo.frames.Sticker;

import android.graphics.RectF;
import android.view.MotionEvent;

public class ZoomIconEvent implements StickerIconEvent
{
	private float lastDistance;

	@Override
	public void onActionDown(StickerView stickerView, MotionEvent event)
	{
		lastDistance = distanceFromCentre(stickerView, event);
	}

	@Override
	public void onActionMove(StickerView stickerView, MotionEvent event)
	{
		float distance = distanceFromCentre(stickerView, event);
		RectF bounds = stickerView.getCurrentSticker().getBounds();
		// A distance of 50 followed by 60 scales by 1.2. Scaling about the centre keeps the centre
		// fixed, so the next distance is measured from the same point.
		stickerView.getCurrentSticker().getMatrix().postScale(distance / lastDistance, distance / lastDistance, bounds.centerX(), bounds.centerY());
		lastDistance = distance;
		stickerView.invalidate();
	}

	private static float distanceFromCentre(StickerView stickerView, MotionEvent event)
	{
		RectF bounds = stickerView.getCurrentSticker().getBounds();
		return (float) Math.hypot(event.getX() - bounds.centerX(), event.getY() - bounds.centerY());
	}
}

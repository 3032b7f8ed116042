/*
 * Mirrors the selected sticker left to right on a press: x scales by -1 about the box's centre, so
 * a box spanning 100..200 maps onto itself.
 */
package com.telnono.soft.love.photo.frames.Sticker;

import android.graphics.RectF;
import android.view.MotionEvent;

public class FlipHorizontallyEvent implements StickerIconEvent
{
	@Override
	public void onActionDown(StickerView stickerView, MotionEvent event)
	{
		RectF bounds = stickerView.getCurrentSticker().getBounds();
		stickerView.getCurrentSticker().getMatrix().postScale(-1, 1, bounds.centerX(), bounds.centerY());
		stickerView.invalidate();
	}

	@Override
	public void onActionMove(StickerView stickerView, MotionEvent event)
	{
	}
}

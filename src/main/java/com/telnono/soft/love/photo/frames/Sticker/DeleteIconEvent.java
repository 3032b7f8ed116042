/*
 * Removes the selected sticker as soon as its icon is pressed, which also clears StickerView's
 * selection; later moves do nothing.
 */
package com.telnono.soft.love.photo.frames.Sticker;

import android.view.MotionEvent;

public class DeleteIconEvent implements StickerIconEvent
{
	@Override
	public void onActionDown(StickerView stickerView, MotionEvent event)
	{
		stickerView.remove(stickerView.getCurrentSticker());
	}

	@Override
	public void onActionMove(StickerView stickerView, MotionEvent event)
	{
	}
}

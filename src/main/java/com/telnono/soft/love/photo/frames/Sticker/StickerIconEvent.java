/*
 * Callbacks StickerView gives an icon's action: the touch-down on the icon, then each move of that
 * touch.
 */
package com.telnono.soft.love.photo.frames.Sticker;

import android.view.MotionEvent;

public interface StickerIconEvent
{
	void onActionDown(StickerView stickerView, MotionEvent event);

	void onActionMove(StickerView stickerView, MotionEvent event);
}

/*
 * A corner icon of the selected sticker and the StickerIconEvent it runs. StickerView places it on
 * the sticker's current box before each draw and before each touch-down hit test.
 */
package com.telnono.soft.love.photo.frames.Sticker;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class BitmapStickerIcon
{
	final Drawable drawable;
	private final int position;
	StickerIconEvent iconEvent;

	public BitmapStickerIcon(Drawable drawable, int position)
	{
		this.drawable = drawable;
		this.position = position;
	}

	public void setIconEvent(StickerIconEvent iconEvent)
	{
		this.iconEvent = iconEvent;
	}

	// puts the icon on its corner of a sticker's bounds: 0 top-left, 1 top-right, 2 bottom-left, 3 bottom-right
	void place(RectF bounds)
	{
		int x = (int) (position % 2 == 0 ? bounds.left : bounds.right);
		int y = (int) (position < 2 ? bounds.top : bounds.bottom);
		// The icon is a square of its intrinsic width centred on the corner, and its height is
		// unused: width 40 at corner (100, 50) gives bounds 80..120 by 30..70.
		int radius = drawable.getIntrinsicWidth() / 2;
		drawable.setBounds(x - radius, y - radius, x + radius, y + radius);
	}
}

/*
 * Draws a list of DrawableStickers, later ones on top, and lets touches select, drag or act on
 * them. At most one sticker is current: it gets a grey border and has the icons placed on its box,
 * and only its icons can be hit. A touch-down tries those icons first, then picks the topmost
 * sticker under the finger. The moves that follow go to the chosen icon's event or drag the
 * current sticker, and lastX and lastY carry the previous point between events.
 */
package com.telnono.soft.love.photo.frames.Sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class StickerView extends View
{
	private final List<DrawableSticker> stickers = new ArrayList<DrawableSticker>();
	private List<BitmapStickerIcon> icons = new ArrayList<BitmapStickerIcon>();
	private final Paint borderPaint = new Paint();
	private DrawableSticker currentSticker;
	/**
	 * Chosen on a down and kept until the next one, so every move of that gesture goes to its
	 * event, even after the finger leaves the icon.
	 */
	private BitmapStickerIcon currentIcon;
	/**
	 * locked makes every touch pass through to the views below; constrained keeps a dragged
	 * sticker's centre inside the view.
	 */
	private boolean locked, constrained;
	private float lastX, lastY;

	public StickerView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(2);
		borderPaint.setColor(Color.GRAY);
	}

	public void setIcons(List<BitmapStickerIcon> icons)
	{
		this.icons = icons;
	}

	public void setLocked(boolean locked)
	{
		this.locked = locked;
	}

	public void setConstrained(boolean constrained)
	{
		this.constrained = constrained;
	}

	public DrawableSticker getCurrentSticker()
	{
		return currentSticker;
	}

	public void addSticker(DrawableSticker sticker)
	{
		RectF bounds = sticker.getBounds();
		// Centres the new sticker: in a 400×300 view, a sticker whose box is centred at (50, 25)
		// moves by (150, 125). Before layout the size is 0, so the sticker would centre on the
		// origin.
		sticker.getMatrix().postTranslate(getWidth() / 2f - bounds.centerX(), getHeight() / 2f - bounds.centerY());
		stickers.add(sticker);
		currentSticker = sticker;
		invalidate();
	}

	public void remove(DrawableSticker sticker)
	{
		stickers.remove(sticker);
		// The selection is cleared even when a sticker other than the current one is removed.
		currentSticker = null;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		for (DrawableSticker sticker : stickers)
		{
			sticker.draw(canvas);
		}
		if (currentSticker != null)
		{
			RectF selected = currentSticker.getBounds();
			canvas.drawRect(selected, borderPaint);
			for (BitmapStickerIcon icon : icons)
			{
				// Icons are placed again on every frame because the sticker may have moved since
				// the last one.
				icon.place(selected);
				icon.drawable.draw(canvas);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (locked)
		{
			return false;
		}
		float x = event.getX(), y = event.getY();
		switch (event.getActionMasked())
		{
			case MotionEvent.ACTION_DOWN:
				currentIcon = null;
				if (currentSticker != null)
				{
					RectF selected = currentSticker.getBounds();
					for (BitmapStickerIcon icon : icons)
					{
						// Placed again before the hit test so the icon matches the box as it is
						// now, even if nothing was drawn since the sticker moved; where icons
						// overlap, the last one in the list wins.
						icon.place(selected);
						if (icon.drawable.getBounds().contains((int) x, (int) y))
						{
							currentIcon = icon;
						}
					}
				}
				if (currentIcon != null)
				{
					currentIcon.iconEvent.onActionDown(this, event);
					break;
				}
				// The loop keeps the last match, which is the sticker drawn on top.
				currentSticker = null;
				for (DrawableSticker sticker : stickers)
				{
					if (sticker.getBounds().contains(x, y))
					{
						currentSticker = sticker;
					}
				}
				invalidate();
				if (currentSticker == null)
				{
					// Refusing the down lets the parent pass it to the views below, and this view
					// gets no more of that gesture.
					return false;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (currentIcon != null)
				{
					currentIcon.iconEvent.onActionMove(this, event);
					break;
				}
				RectF bounds = currentSticker.getBounds();
				float dx = x - lastX, dy = y - lastY;
				if (constrained)
				{
					// Clamps the centre to 0..width: in a 400-wide view, a centre at 380 dragged
					// 50 to the right moves only 20.
					dx = Math.max(0, Math.min(getWidth(), bounds.centerX() + dx)) - bounds.centerX();
					dy = Math.max(0, Math.min(getHeight(), bounds.centerY() + dy)) - bounds.centerY();
				}
				currentSticker.getMatrix().postTranslate(dx, dy);
				invalidate();
				break;
		}
		// Saved for every event, icon gestures included, so the first sticker move is measured
		// from the down point.
		lastX = x;
		lastY = y;
		return true;
	}
}

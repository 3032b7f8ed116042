/*
 * Drawable ids of the frames and stickers; a position chosen in a chooser's grid is an index into
 * the matching array.
 */
package com.telnono.soft.love.photo.frames.constant;

import com.telnono.soft.love.photo.frames.R;

public class Constant
{
	public static int[] imageGallery = {R.drawable.frame1, R.drawable.frame2, R.drawable.frame3};
	public static int[] STICKERS_ARRAY = {R.drawable.sticker1, R.drawable.sticker2, R.drawable.sticker3};
}
